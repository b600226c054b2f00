/*
 * Networking constants: the default backend address, its host root, and a timeout in seconds that
 * matches the client setup.
 */
package app.di

// Networking related values.
const val BASE_URL = "https://backend.example/app/"
const val TIMEOUT_SECONDS = 30

const val HOST_URL ="https://backend.example/"
