// Stand-in for Material Components' MaterialTextView (Google Maven only): a plain TextView.
package com.google.android.material.textview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class MaterialTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
