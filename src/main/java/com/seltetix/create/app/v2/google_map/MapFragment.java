/*
 * Shows one location on a Google map. newInstance stores the title, address, coordinate strings
 * and mode in the fragment arguments, and every later step reads them back from there.
 * onCreateView fills the header texts, sets up the directions button and attaches or reuses a
 * child SupportMapFragment. When the map is ready, onMapReady places the marker. position() parses
 * the coordinates on each call, so the button and the marker agree on whether a usable position
 * exists.
 */
package com.seltetix.create.app.v2.google_map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltetix.create.app.v2.BaseFragment;

/**
 * A Google map with a marker at the given position, titled with the name (or address).
 * Mode 1 (a place: a contact, an event venue): the user's own location is shown too and a button opens
 * directions to the place. Mode 2 (an outlet around us): the outlet's name and address are opened on its
 * marker. Coordinates that are not numbers give a map without a marker.
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    public static final int MODE_PLACE = 1;
    public static final int MODE_OUTLET = 2;

    public static Fragment newInstance(Activity activity, String title, String address, String latitude,
                                       String longitude, int mode) {
        // Values go into the arguments Bundle rather than fields, so they survive the fragment
        // being destroyed and recreated by the system.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("address", address);
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);
        args.putInt("mode", mode);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        final Bundle args = getArguments();
        TextView titleView = view.findViewById(R.id.map_title);
        TextView addressView = view.findViewById(R.id.map_address);
        Button directions = view.findViewById(R.id.directions);
        titleView.setText(args.getString("title"));
        // The title and address views are hidden when their string is null or empty, so an absent
        // value leaves no blank row.
        titleView.setVisibility(TextUtils.isEmpty(args.getString("title")) ? View.GONE : View.VISIBLE);
        addressView.setText(args.getString("address"));
        addressView.setVisibility(TextUtils.isEmpty(args.getString("address")) ? View.GONE : View.VISIBLE);

        // The button appears only in MODE_PLACE and only when both coordinates parse. With
        // latitude "abc" it stays hidden, so the click handler never builds a URL from text that
        // is not a number.
        if (args.getInt("mode") == MODE_PLACE && position() != null) {
            directions.setVisibility(View.VISIBLE);
            directions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The destination uses the trimmed argument strings. For example, " 12.5" and
                    // "77.6 " become destination=12.5,77.6.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination="
                            + args.getString("latitude").trim() + "," + args.getString("longitude").trim())));
                }
            });
        } else {
            directions.setVisibility(View.GONE);
        }

        // After recreation the child fragment manager already holds the map fragment, so it is
        // looked up first. Adding a new one each time would stack duplicate maps in the container.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        }
        // The map loads asynchronously; onMapReady runs later and reads the arguments again rather
        // than any state set up here.
        mapFragment.getMapAsync(this);
        return view;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Bundle args = getArguments();
        LatLng position = position();
        // The user's own location layer is turned on only in MODE_PLACE and only when fine
        // location permission has been granted. The check happens here at run time, which is why
        // the lint warning is suppressed.
        if (args.getInt("mode") == MODE_PLACE && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        // Without a parsable position the map is still shown, but with no marker and the default
        // camera.
        if (position == null) {
            return;
        }
        // When the title is empty, the address becomes the marker title.
        String title = TextUtils.isEmpty(args.getString("title")) ? args.getString("address") : args.getString("title");
        Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(title)
                .snippet(args.getString("address")));
        // Zoom level 15 frames the area around the marker at street scale.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        // addMarker may return null, so the info window is opened only when a marker exists.
        if (args.getInt("mode") == MODE_OUTLET && marker != null) {
            marker.showInfoWindow();
        }
    }

    /** The position in the arguments, or null when they are not numbers. */
    private LatLng position() {
        // A missing argument or coordinate string throws NullPointerException on trim, and text
        // that is not a number throws NumberFormatException. Both cases yield null, which every
        // caller treats as "no position".
        try {
            return new LatLng(Double.parseDouble(getArguments().getString("latitude").trim()),
                    Double.parseDouble(getArguments().getString("longitude").trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
