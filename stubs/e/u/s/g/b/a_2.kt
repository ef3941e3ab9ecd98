// Stand-in for a shrunk analytics SDK plugin (not served).
package e.u.s.g.b

/** Stands in for an analytics SDK plugin (click tracking) added at start. */
class a_2
