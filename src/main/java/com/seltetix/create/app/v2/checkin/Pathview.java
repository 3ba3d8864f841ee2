package com.seltetix.create.app.v2.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.create.app.i_safe_qehs.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.seltetix.create.app.v2.ModuleBaseActivity;

/**
 * "Get here" from the check-in screen: the user's position and the venue on a map, joined by a
 * line, and a button that opens directions from one to the other. Extras (double): "latitude",
 * "longitude" (venue), "user_latitude", "user_longitude".
 */
public class Pathview extends ModuleBaseActivity implements OnMapReadyCallback {

    private LatLng venue, user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.pathview, getString(R.string.get_here));
        venue = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        user = new LatLng(getIntent().getDoubleExtra("user_latitude", 0), getIntent().getDoubleExtra("user_longitude", 0));

        Button navigate = findViewById(R.id.navigate);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&origin="
                        + user.latitude + "," + user.longitude + "&destination=" + venue.latitude + "," + venue.longitude)));
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.path_map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(user).title(getString(R.string.you_are_here)));
        googleMap.addMarker(new MarkerOptions().position(venue).title(getString(R.string.check_in)));
        googleMap.addPolyline(new PolylineOptions().add(user, venue).color(Color.BLUE).width(8));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(venue, 14));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
