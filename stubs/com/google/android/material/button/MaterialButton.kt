// Stand-in for Material Components' MaterialButton (Google Maven only): a plain Button.
package com.google.android.material.button

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class MaterialButton(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)
