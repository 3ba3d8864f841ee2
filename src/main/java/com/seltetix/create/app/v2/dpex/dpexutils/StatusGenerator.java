/*
 * Builds a new list on every call that pairs each shipment status code with its localized label,
 * in a fixed order of seven entries ending with the delivered code.
 */
package com.seltetix.create.app.v2.dpex.dpexutils;

import android.content.Context;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.dpex.model.DpexStatusModel;

import java.util.ArrayList;

public class StatusGenerator {
	/**
	 * Public, so the delivered code can be compared without repeating the literal. It is also the
	 * code of the last entry.
	 */
	public static final String DELIVERED = "1";
	/**
	 * Codes are strings, so they are compared with equals. The result is a plain list, so it is
	 * searched by iteration or index, not by key.
	 */
	public static ArrayList<DpexStatusModel> getDpexStatusMap(Context context) {

		ArrayList<DpexStatusModel> dpexStatusMap = new ArrayList<DpexStatusModel>();
		dpexStatusMap.add(new DpexStatusModel("90", context.getResources()
				.getString(R.string.dpex_document_prepared)));
		dpexStatusMap.add(new DpexStatusModel("91", context.getResources()
				.getString(R.string.dpex_booking_arranged)));
		dpexStatusMap.add(new DpexStatusModel("2", context.getResources()
				.getString(R.string.dpex_collected)));
		dpexStatusMap.add(new DpexStatusModel("3", context.getResources()
				.getString(R.string.dpex_in_transit)));
		dpexStatusMap.add(new DpexStatusModel("4", context.getResources()
				.getString(R.string.dpex_arrived_at_destination)));
		dpexStatusMap.add(new DpexStatusModel("15", context.getResources()
				.getString(R.string.dpex_out_for_delivery)));
		dpexStatusMap.add(new DpexStatusModel(DELIVERED, context
				.getResources().getString(R.string.dpex_delivered)));

		return dpexStatusMap;

	}

}
