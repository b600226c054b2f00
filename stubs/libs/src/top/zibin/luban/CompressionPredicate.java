// Stand-in for Luban 1.1.8 (top.zibin:Luban): top.zibin.luban.CompressionPredicate - which paths get compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
