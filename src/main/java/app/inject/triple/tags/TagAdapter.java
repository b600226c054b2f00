/*
 * Shows FeedbackTypeBean names as tappable tags in a RecyclerView, with one tag highlighted at a
 * time. selectedPosition is the only selection state. Binding paints the selected row with the
 * checked drawable and white text, gives other rows the normal look, and copies the choice into
 * each bound bean's check flag. A tap moves the selection and redraws only the old and new rows,
 * while setSelectedPosition redraws every row.
 */
package app.inject.triple.tags;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetia.bj.etown.R;
import com.altetia.bj.etown.model.bean.FeedbackTypeBean;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {


    public List<FeedbackTypeBean> tags;
    public Context context;
    public LayoutInflater inflater;
    public OnTagClickListener listener;

    /**
     * Starts at 0, so the first tag shows as selected until a tap or setSelectedPosition changes
     * it.
     */
    public int selectedPosition;

    public TagAdapter(Context context, List<FeedbackTypeBean> tags) {
        this.context = context;
        this.tags = tags;
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = inflater.inflate(R.layout.tag_textview, parent, false);
            TagViewHolder tagViewHolder = new TagViewHolder(view);
            return tagViewHolder;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        if (tags == null) {
            return;
        }
        // The listener gets the holder's current adapter position, while the selection itself uses
        // the position captured when this row was bound.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onTagClick(view, holder, holder.getAdapterPosition());
            }
            // For example, with tag 2 selected, tapping tag 5 sets selectedPosition to 5 and
            // rebinds rows 2 and 5, so row 2 loses the highlight and row 5 gains it.
            int previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(position);
        });
        // Check flags change only when a row is bound, so a bean whose row has not been rebound
        // keeps its last flag.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_checked));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorFFFFFF));
            tags.get(selectedPosition).setCheck(true);
        }else {
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_normal));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color808080));
            tags.get(position).setCheck(false);
        }

        holder.nameView.setText(tags.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    public interface OnTagClickListener {
        void onTagClick(View view, TagViewHolder holder, int position);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tag_textName);
        }
    }
}
