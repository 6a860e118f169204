/*
 * Part of the backend stand-in (see BackendServer): the feed endpoints.
 */
package stub.backend;

class FeedRoutes {

    FeedRoutes(final BackendServer s) {
    }
}
