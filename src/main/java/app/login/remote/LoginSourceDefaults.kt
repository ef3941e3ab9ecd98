/*
 * Declares an empty class in the remote login package.
 */
package app.login.remote

class LoginSourceDefaults
