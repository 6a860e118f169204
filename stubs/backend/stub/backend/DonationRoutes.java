/*
 * Part of the backend stand-in (see BackendServer): the donation endpoints.
 */
package stub.backend;

class DonationRoutes {

    DonationRoutes(final BackendServer s) {
    }
}
