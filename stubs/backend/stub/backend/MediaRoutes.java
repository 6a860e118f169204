/*
 * Part of the backend stand-in (see BackendServer): the book store and the audio catalogue, the hosts other than HOST that the app reaches.
 */
package stub.backend;

class MediaRoutes {

    MediaRoutes(final BackendServer s) {
    }
}
