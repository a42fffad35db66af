/*
 * Builds a red, padded vertical box holding one "Test" label on a white background, styled by
 * mdd_text_Test.
 */
package th.co.fensalia.online.android.mdd.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

class MDDViewTextTest extends LinearLayout {

	/**
	 * This constructor adds no children, so a layout inflated from XML with attributes stays
	 * empty.
	 */
	public MDDViewTextTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor builds the label.
	 */
	public MDDViewTextTest(Context context) {
		super(context);
		buildTestView(context);
	}
	
	private void buildTestView(Context context) {
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(getResources().getColor(R.color.mdd_free_speech_red));
		this.setOrientation(VERTICAL);
		this.setPadding(4, 4, 4, 4);

		TextView text = new TextView(context);
		text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		text.setTextAppearance(context, R.style.mdd_text_Test);
		text.setText("Test");
		text.setPadding(6, 4, 6, 4);
		text.setBackgroundColor(getResources().getColor(R.color.mdd_ghost_white));
		this.addView(text);
	}
}
