package com.seltetix.create.app.v2.appointment;

import com.seltetix.create.app.v2.reservation.ReservationActivity;

/**
 * The appointment booking that the car and real-estate "contact me" buttons open: the same
 * outlet, date, time and contact form as the table reservation, which already uses this
 * package's outlet classes.
 */
public class AppointmentActivity extends ReservationActivity {
}
