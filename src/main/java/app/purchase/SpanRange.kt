/*
 * Holds a text with its start offset and the character styles to span over it.
 */
package app.purchase

import android.text.style.CharacterStyle

class SpanRange(val start: Int, val text: String, val styles: Array<out CharacterStyle>)
