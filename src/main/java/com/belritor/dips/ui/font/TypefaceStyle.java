/*
 * Each constant loads its Roboto font file from the app assets on its first call and caches it in
 * its own field, so later calls return the same Typeface without touching the assets again; the
 * abstract method requires every constant to provide its own loader.
 */
package com.belritor.dips.ui.font;

import android.content.Context;
import android.graphics.Typeface;

public enum TypefaceStyle {

	LIGHT {

		private Typeface typeface;

		@Override
		public Typeface loadTypeface(Context context) {

			if (typeface == null) 
				typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
			
			return typeface;
		}
	},
	
	REGULAR {
		
		private Typeface typeface;
		
		@Override
		public Typeface loadTypeface(Context context) {
			
			if (typeface == null)
				typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
			
			return typeface;
		}
	},
	
	BOLD {
		
		private Typeface typeface;
		
		@Override
		public Typeface loadTypeface(Context context) {
		
			if (typeface == null)
				typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
			
			return typeface;
		}
	};
	
	public abstract Typeface loadTypeface(Context context);
}
