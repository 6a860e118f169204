/*
 * Part of the backend stand-in (see BackendServer): the customer account endpoints: sign-in, login, OTP, profile, logout.
 */
package stub.backend;

class AccountRoutes {

    AccountRoutes(final BackendServer s) {
    }
}
