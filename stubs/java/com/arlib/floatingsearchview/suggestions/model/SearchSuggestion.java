/*
 * Stand-in for FloatingSearchView's SearchSuggestion (com.arlib.floatingsearchview): not the real
 * library. The stand-in search view shows no suggestions; this is the type its listener names.
 */
package com.arlib.floatingsearchview.suggestions.model;

import android.os.Parcelable;

public interface SearchSuggestion extends Parcelable {
    String getBody();
}
