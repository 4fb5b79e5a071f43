/*
 * Filters a list of names against typed text on the Filter's worker thread and shows the matches
 * as single TextView rows. Names and pinyin spellings are added under mLock, and performFiltering
 * copies both under the same lock, so adding and filtering may overlap. publishResults swaps in
 * the new match list and notifies the view of a change, or of invalid data when nothing matched.
 */
package com.telratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Suggestions for an AutoCompleteTextView: a name matches when it contains the typed text, or
 * when its pinyin (lower case, no tones, from PinYinUtil.getHanziSpellList) contains it. The
 * pinyin list runs parallel to the names: index i spells name i. At most maxResults rows show.
 */
public class AutoSearchAdapter extends BaseAdapter implements Filterable {

	/**
	 * Guards mNames and mSpells, which the add methods change while filtering may read them.
	 */
	private final Object mLock = new Object();
	private LayoutInflater mInflater;
	private int mResource;
	/**
	 * Filtering stops once this many names match; 0 or less never shows any.
	 */
	private int mMaxResults;
	/** every name that can be suggested */
	private List<String> mNames;
	/** pinyin of mNames, same order */
	private List<String> mSpells = new ArrayList<String>();
	/** rows shown now */
	private List<String> mResults = new ArrayList<String>();
	private Filter mFilter;

	/**
	 * resource is a row layout whose root is a TextView. The names are copied.
	 */
	public AutoSearchAdapter(Context context, int resource, List<String> names, int maxResults) {
		mInflater = LayoutInflater.from(context);
		mResource = resource;
		mNames = new ArrayList<String>(names);
		mMaxResults = maxResults;
	}

	/**
	 * Appends pinyin spellings; call it with the spellings of the names passed to addAll.
	 */
	public void addHanziSpellList(List<String> spells) {
		synchronized (mLock) {
			mSpells.addAll(spells);
		}
	}

	public void addAll(Collection<String> names) {
		synchronized (mLock) {
			// Nothing is filtered again here; the new names count from the next filter run.
			mNames.addAll(names);
		}
	}

	@Override
	public int getCount() {
		// Counts the current matches, not all names.
		return mResults.size();
	}

	@Override
	public Object getItem(int position) {
		return mResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change with each filter result.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast to TextView, so the row layout's root must be one.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = (TextView) mInflater.inflate(mResource, parent, false);
		}
		text.setText(mResults.get(position));
		return text;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new NameFilter();
		}
		return mFilter;
	}

	private class NameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<String> names;
			List<String> spells;
			synchronized (mLock) {
				// Copies taken under the lock, so the loop reads a fixed snapshot.
				names = new ArrayList<String>(mNames);
				spells = new ArrayList<String>(mSpells);
			}

			List<String> matches = new ArrayList<String>();
			// Null or empty text gives no matches.
			if (constraint != null && constraint.length() > 0) {
				// The text is trimmed; names are matched with its case, pinyin in lower case.
				// Example: typed " Zh " tests names for "Zh" and pinyin for "zh".
				String text = constraint.toString().trim();
				String lower = text.toLowerCase();
				// Stops at mMaxResults matches, so later names may never be tested.
				for (int i = 0; i < names.size() && matches.size() < mMaxResults; i++) {
					String name = names.get(i);
					if (name == null) {
						continue;
					}
					// A name with no spelling at its index matches only on its own text.
					boolean spellMatch = i < spells.size() && spells.get(i) != null
							&& spells.get(i).contains(lower);
					// Duplicate names show once.
					if ((name.contains(text) || spellMatch) && !matches.contains(name)) {
						matches.add(name);
					}
				}
			}

			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaced even when empty, so getCount drops to 0.
			mResults = (List<String>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				// No matches invalidates the data set instead of reporting a change.
				notifyDataSetInvalidated();
			}
		}
	}
}
