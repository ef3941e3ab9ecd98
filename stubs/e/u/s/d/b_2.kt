// Stand-in for a shrunk analytics SDK plugin (not served).
package e.u.s.d

/** Stands in for an analytics SDK plugin (page tracking) added at start. */
class b_2
