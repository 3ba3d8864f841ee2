package com.seltetix.create.app.v2.estore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * The guest's e-store cart, kept on the device in SQLite: one row per cart line (product and
 * variant) holding the line as JSON, so every field the totals and the verify call need comes back.
 */
public class CartItemTable extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "estore_cart.db";
    private static final String TABLE = "cart_item";

    public CartItemTable() {
        this(Utility.getContext());
    }

    public CartItemTable(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, product_id INTEGER, "
                + "variant_id TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private static String variantOf(EstoreProductModel model) {
        return model.getSelectedVariantID() == null ? "" : model.getSelectedVariantID();
    }

    public void insertData(EstoreProductModel model) {
        ContentValues values = new ContentValues();
        values.put("product_id", model.getProductId());
        values.put("variant_id", variantOf(model));
        values.put("data", model.toJson());
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }

    /** Rewrites the row of this line (product id and the line's variant). */
    public void updateData(EstoreProductModel model, int productId) {
        ContentValues values = new ContentValues();
        values.put("data", model.toJson());
        getWritableDatabase().update(TABLE, values, "product_id = ? AND variant_id = ?",
                new String[]{String.valueOf(productId), variantOf(model)});
        close();
    }

    public void deleteItem(EstoreProductModel model) {
        getWritableDatabase().delete(TABLE, "product_id = ? AND variant_id = ?",
                new String[]{String.valueOf(model.getProductId()), variantOf(model)});
        close();
    }

    public void deleteAllItems() {
        getWritableDatabase().delete(TABLE, null, null);
        close();
    }

    /** The stored lines in the order they were added, or null when there are none. */
    public ArrayList<EstoreProductModel> getDataFromDb() {
        ArrayList<EstoreProductModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(EstoreProductModel.fromJson(cursor.getString(0)));
            }
        } finally {
            cursor.close();
            close();
        }
        return list.isEmpty() ? null : list;
    }
}
