/*
 * EditText that reports it is not a text editor, so the system does not open the soft keyboard for
 * it automatically while it still holds and shows text.
 */
package com.fenleno.fingerprint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EdT extends EditText {
      public EdT(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
      }

      public EdT(Context context, AttributeSet attrs) {
            super(context, attrs);
      }

      @Override
      public boolean onCheckIsTextEditor() {
            return false;
      }
      
}
