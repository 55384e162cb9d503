/*
 * Acts on the item chosen in SpotOptionsDialog: index 0 opens a directions URI to geo, index 1 a
 * street-view URI at geo, and any other index toggles title in the stored favorites set.
 */
package net.belnovex.newbike.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Set;

class SpotOptionsClickListener implements DialogInterface.OnClickListener{
	
	final Set favorites;
	final SharedPreferences.Editor editor;
	final String geo;
	final String title;
	final SpotOptionsDialog dialog;
	SpotOptionsClickListener(final SpotOptionsDialog dialog,final String geo,final SharedPreferences.Editor editor,final Set favorites,final String title){
		this.dialog=dialog;
		this.geo=geo;
		this.editor=editor;
		this.favorites=favorites;
		this.title=title;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int option) {
		Intent intent=null;
		boolean isRefreshNeeded=true;
		dialogInterface.dismiss();
		if( option==0 ){
			intent= new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr=&daddr="+geo));
			dialog.startActivity(intent);
		}
		else if( option==1){
			intent= new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("google.streetview:cbll="+geo+"&cbp=1,99.56,,1,-5.27&mz=21"));
			dialog.startActivity(intent);
		}
		else{
			// The key is removed and committed before the updated set is put back and committed
			// again. Removing a title refreshes FavoriteFragment at once; adding one does not,
			// e.g. choosing this for an unsaved "A" adds it with no refresh.
			editor.remove("cache_spot");
			editor.commit();
			if( favorites.contains(title) ){
				favorites.remove(title);
				isRefreshNeeded=true;
			}
			else{
				isRefreshNeeded=false;
				favorites.add(title);
			}
			editor.putStringSet("cache_spot",favorites);
			editor.commit();
			if(isRefreshNeeded)
				MainActivity.refreshFavorites();
		}
	}
}
