// Stand-in for a shrunk library class (Google Maven only) that the app creates and never uses.
package c5

class ha(kind: Int)
