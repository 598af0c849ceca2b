/*
 * Lists the titles from R.array.section_titles and starts the SECTIONS class at the tapped
 * position. The two arrays must therefore match in order and length.
 */
package com.mivorio.dev58932.app107782;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivorio.dev58932.app1077822015.R;

public class MivorioDashboardActivity extends ListActivity {
	// The sections, in the order of their titles in R.array.section_titles
	static final Class<?>[] SECTIONS = { Twitter6090.class, Website54382.class, Website54391.class,
			Website54393.class, Website54395.class, Website54402.class, Website54405.class, Website54406.class,
			Website54407.class, Website54408.class, Website54450.class, Website56387.class };

	static boolean getDashboardSetting(Context context) {
		return context.getResources().getBoolean(R.bool.show_dashboard);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.section_titles)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes SECTIONS directly, so a title array longer than SECTIONS throws
		// ArrayIndexOutOfBoundsException for the extra rows.
		startActivity(new Intent(this, SECTIONS[position]));
	}
}
