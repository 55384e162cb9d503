/*
 * Builds a list dialog for one spot from the "geo" and "title" arguments; the items come from
 * option_delete when title is already a favorite and from option_add otherwise. The stored set, an
 * empty HashSet when "cache_spot" is absent, and an editor go to SpotOptionsClickListener, which
 * acts on the chosen index.
 */
package net.belnovex.newbike.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.HashSet;
import java.util.Set;

import net.belnovex.newbike.R;

public class SpotOptionsDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String geo=getArguments().getString("geo");
		final String title=getArguments().getString("title");
		SharedPreferences preferences = getActivity().getSharedPreferences("geoFavoritePref",Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor=preferences.edit();
		Set<String> favorites= preferences.getStringSet("cache_spot", new HashSet<String>());
		int respTextOption = R.array.option_add;
		if(favorites.contains(title))
			respTextOption= R.array.option_delete;
		Dialog dialog= new AlertDialog.Builder(getActivity())
				.setTitle(R.string.title_options)
				.setItems(respTextOption,new SpotOptionsClickListener(this,geo,editor,favorites,title))
				.create();
		return dialog;
	}
}
