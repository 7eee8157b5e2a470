// Stand-in for the place picker helper of Google Play services places (shrunk name
// com.google.android.gms.location.places.a.a_2), which cannot be had here. a(Context, Intent)
// reads the picked place's name from the result intent (extra "place_name"); b(Context, Intent)
// gives the error status of a failed pick (extra "status").
package com.google.android.gms.location.places.a;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public class a_2 {

    public static Place a(Context context, Intent data) {
        return new Place(data.getStringExtra("place_name"));
    }

    public static String b(Context context, Intent data) {
        return data.getStringExtra("status");
    }
}
