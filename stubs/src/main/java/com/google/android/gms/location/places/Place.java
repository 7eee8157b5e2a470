// Stand-in for the place type of Google Play services places, which cannot be had here. It is
// what com.google.android.gms.location.places.a.a_2.a(Context, Intent) returns; a() is the
// place's name.
package com.google.android.gms.location.places;

public class Place {

    private final CharSequence name;

    public Place(CharSequence name) {
        this.name = name;
    }

    public CharSequence a() {
        return name;
    }
}
