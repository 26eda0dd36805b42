// Stand-in for the Google Mobile Ads SDK's ad request builder (Google Maven only): it carries nothing.
package g8

class c_2(kind: Int)
