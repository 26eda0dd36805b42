// Stand-in for Material Components' ExtendedFloatingActionButton (Google Maven only): a plain Button.
package com.google.android.material.floatingactionbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class ExtendedFloatingActionButton(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)
