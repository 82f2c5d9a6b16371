/*
 * Gathers the phone's serving-cell data from TelephonyManager and turns it into JSON. The
 * constructor registers the inner listener, which clears flag o on each cell-location change and
 * stores each signal reading in field a. While o is false, every public getter first reruns j(),
 * which refills the GSM fields, the CDMA fields and the operator codes j and k. On CDMA phones,
 * h() and b() set o, so later getters reuse the cached values. c() combines d(), f, j and k into
 * per-cell objects, or replaces them with the single CDMA entry. k() stops the listener.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.r;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b {

    /**
     * GSM location area code, set by j() together with c; zero when no valid cell id was found.
     */
    private int f;
    /**
     * Latest value from onSignalStrengthChanged; d() uses it as the second value of the
     * serving-cell pair.
     */
    private int a;
    private PhoneStateListener h;
    private TelephonyManager n;
    /**
     * Holds at most one entry, since each CDMA read clears it before adding the new one.
     */
    private ArrayList<cn.jpush.android.location.a> q = new ArrayList<cn.jpush.android.location.a>();
    /**
     * Set by h() and b() on CDMA phones and cleared by the listener; while false, getters call j()
     * before reading fields.
     */
    private boolean o;
    /**
     * Set by j() when a GsmCellLocation was read; returned by f().
     */
    private boolean e;
    /**
     * Set by j() when CDMA data was read through either branch; returned by e(), and when true it
     * makes c() use h().
     */
    private boolean d;
    /**
     * Serving GSM cell id, or 0 when j() found no id in the accepted range.
     */
    private int c;
    /**
     * String form of the last CDMA entry built by h() or j().
     */
    private String p;
    private static final String z[];

    static {
        // each entry is decoded by XOR-ing its characters with a repeating five-value sequence
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[14];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[pos] = (char) (mask ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
    }

    /**
     * When the check on z[12] fails, h and n stay null and no listener is registered; b(), j() and
     * k() test n for null to handle that case.
     */
    public b(Context context) {
        if (!cn.jpush.android.util.a.c(context, z[12]))
            return;
        h = new a();
        n = (TelephonyManager) context.getSystemService(z[13]);
        // Subscribes to both callbacks of the inner listener in one call.
        n.listen(h, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
    }

    /**
     * Builds a single CDMA entry and returns its string form, or null on non-CDMA phones, for a
     * non-CDMA location, or on any exception, which the catch swallows. Unlike j(), it sets o, so
     * getters stop refreshing until the next cell change.
     */
    private String h() {
        CellLocation cellLocation = n.getCellLocation();
        try {
            String operator = n.getNetworkOperator();
            // Only a five-character operator is split: "46000" gives j = 460 and k = 0; other
            // lengths leave j and k as they were.
            int length = operator.length();
            if (length == 5) {
                j = Integer.parseInt(operator.substring(0, 3));
                k = Integer.parseInt(operator.substring(3, length));
            }
            if (n.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                o = true;
                if (cellLocation instanceof CdmaCellLocation && cellLocation != null) {
                    CdmaCellLocation cdmacellLocation = (CdmaCellLocation) cellLocation;
                    // base station coordinates are reported in units of 0.25 seconds
                    g = cdmacellLocation.getBaseStationLatitude() / 14400D;
                    i = cdmacellLocation.getBaseStationLongitude() / 14400D;
                    m = cdmacellLocation.getSystemId();
                    b = cdmacellLocation.getBaseStationId();
                    l = cdmacellLocation.getNetworkId();
                    new StringBuilder().append(m);
                    r.c();
                    new StringBuilder().append(b);
                    r.c();
                    new StringBuilder().append(l);
                    r.c();
                    cn.jpush.android.location.a cellinfo = new cn.jpush.android.location.a();
                    cellinfo.a(b);
                    cellinfo.d(l);
                    cellinfo.c(m);
                    // Parses the first three operator characters with no length check; a shorter
                    // operator throws, the exception is caught, and h() returns null.
                    cellinfo.b(Integer.parseInt(operator.substring(0, 3)));
                    cellinfo.a(z[1]);
                    q.clear();
                    q.add(cellinfo);
                    new StringBuilder().append(cellinfo.a());
                    r.b();
                    p = cellinfo.toString();
                    return p;
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Returns c after an optional refresh; d() relies on zero meaning there is no usable GSM cell.
     */
    private int i() {
        if (!o)
            j();
        return c;
    }

    /**
     * Clears the GSM fields and both flags first, so a failed or partial read leaves zeros and
     * false rather than stale values; the CDMA fields b, m, l, g and i are not reset here.
     */
    private void j() {
        e = false;
        d = false;
        c = 0;
        f = 0;
        j = 0;
        k = 0;
        CellLocation cellLocation = n == null ? null : n.getCellLocation();
        if (cellLocation != null) {
            if (n.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && (cellLocation instanceof GsmCellLocation)) {
                e = true;
                GsmCellLocation gsmcelllocation = (GsmCellLocation) cellLocation;
                int cellId = gsmcelllocation.getCid();
                // Ids of zero, negative ids and 65535 count as unknown, which leaves c and f at
                // zero.
                if (cellId > 0 && cellId != 65535) {
                    c = cellId;
                    f = gsmcelllocation.getLac();
                }
            }
            try {
                String operator = n.getNetworkOperator();
                int length = operator.length();
                if (length == 5) {
                    j = Integer.parseInt(operator.substring(0, 3));
                    k = Integer.parseInt(operator.substring(3, length));
                }
                if (n.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    if (cellLocation instanceof CdmaCellLocation) {
                        if (cellLocation != null) {
                            CdmaCellLocation cdmacellLocation = (CdmaCellLocation) cellLocation;
                            g = cdmacellLocation.getBaseStationLatitude() / 14400D;
                            i = cdmacellLocation.getBaseStationLongitude() / 14400D;
                            m = cdmacellLocation.getSystemId();
                            b = cdmacellLocation.getBaseStationId();
                            l = cdmacellLocation.getNetworkId();
                            new StringBuilder().append(m);
                            r.c();
                            new StringBuilder().append(b);
                            r.c();
                            new StringBuilder().append(l);
                            r.c();
                            cn.jpush.android.location.a cellinfo = new cn.jpush.android.location.a();
                            cellinfo.a(b);
                            cellinfo.d(l);
                            cellinfo.c(m);
                            // Here the MCC is set only when the operator has at least three
                            // characters, so a short operator still yields an entry.
                            if (operator != null && operator.length() >= 3)
                                cellinfo.b(Integer.parseInt(operator.substring(0, 3)));
                            cellinfo.a(z[1]);
                            q.clear();
                            q.add(cellinfo);
                            new StringBuilder().append(cellinfo.a());
                            r.b();
                            p = cellinfo.toString();
                            d = true;
                        }
                    } else {
                        // other CDMA location classes are read through reflection
                        Class cellClass = cellLocation.getClass();
                        Method baseStationIdGetter = cellClass.getMethod(z[0], new Class[0]);
                        Method systemIdGetter = cellClass.getMethod(z[4], new Class[0]);
                        Method networkIdGetter = cellClass.getMethod(z[3], new Class[0]);
                        b = (Integer) baseStationIdGetter.invoke(cellLocation, new Object[0]);
                        m = (Integer) systemIdGetter.invoke(cellLocation, new Object[0]);
                        l = (Integer) networkIdGetter.invoke(cellLocation, new Object[0]);
                        Method latitudeGetter = cellClass.getMethod(z[5], new Class[0]);
                        Method longitudeGetter = cellClass.getMethod(z[2], new Class[0]);
                        g = (Integer) latitudeGetter.invoke(cellLocation, new Object[0]);
                        i = (Integer) longitudeGetter.invoke(cellLocation, new Object[0]);
                        d = true;
                    }
                }
            } catch (Exception exception) {
                // Any failure, including a missing reflected method, ends the read; fields already
                // assigned keep their new values, and d stays false if the failure came before it
                // was set.
                r.i();
            }
        }
    }

    /**
     * Returns the CDMA base station id from the last read; on GSM phones it keeps its earlier
     * value, because j() does not reset it.
     */
    public final int a() {
        if (!o)
            j();
        return b;
    }

    /**
     * Does the same CDMA read as h(), but returns the entry's JSON array form instead of its
     * string and leaves p unchanged; returns null when n is null, on non-CDMA phones, or on
     * failure.
     */
    public final JSONArray b() {
        if (n == null)
            return null;
        CellLocation cellLocation = n.getCellLocation();
        try {
            String operator = n.getNetworkOperator();
            int length = operator.length();
            if (length == 5) {
                j = Integer.parseInt(operator.substring(0, 3));
                k = Integer.parseInt(operator.substring(3, length));
            }
            if (n.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                o = true;
                if (cellLocation instanceof CdmaCellLocation && cellLocation != null) {
                    CdmaCellLocation cdmacellLocation = (CdmaCellLocation) cellLocation;
                    g = cdmacellLocation.getBaseStationLatitude() / 14400D;
                    i = cdmacellLocation.getBaseStationLongitude() / 14400D;
                    m = cdmacellLocation.getSystemId();
                    b = cdmacellLocation.getBaseStationId();
                    l = cdmacellLocation.getNetworkId();
                    new StringBuilder().append(m);
                    r.c();
                    new StringBuilder().append(b);
                    r.c();
                    new StringBuilder().append(l);
                    r.c();
                    cn.jpush.android.location.a cellinfo = new cn.jpush.android.location.a();
                    cellinfo.a(b);
                    cellinfo.d(l);
                    cellinfo.c(m);
                    cellinfo.b(Integer.parseInt(operator.substring(0, 3)));
                    cellinfo.a(z[1]);
                    q.clear();
                    q.add(cellinfo);
                    return cellinfo.b();
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Each (cid, signal) pair from d() becomes one object holding the cell id, area code, MCC, MNC
     * and a converted signal value, keyed by z entries.
     */
    public final JSONArray c() {
        JSONArray jsonarray = new JSONArray();
        // d() runs before the refresh calls below, and each of its i() calls may itself rerun j().
        int cellIds[] = d();
        if (!o)
            j();
        double lac = f;
        if (!o)
            j();
        int mcc = j;
        if (!o)
            j();
        int mnc = k;
        // Zero or one value means there are no pairs, so the serving cell is used with -60; that
        // value lies outside 0..31, so its rssi stays 0.
        if (cellIds.length < 2)
            cellIds = (new int[] { c, -60 });
        int rssi = 0;
        for (int k = 0; k < cellIds.length; k += 2) {
            int l = k + 1;
            // Readings 0..31 map to 2*v-113, so 20 gives -73; any other reading keeps the previous
            // entry's rssi, which starts at 0.
            if (cellIds[l] >= 0 && cellIds[l] <= 31) {
                rssi = cellIds[l] * 2 - 113;
            }
            try {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put(z[7], cellIds[k]);
                jsonobject.put(z[9], lac);
                jsonobject.put(z[10], mcc);
                jsonobject.put(z[6], mnc);
                jsonobject.put(z[11], rssi);
                jsonobject.put(z[8], 0);
                jsonarray.put(jsonobject);
            } catch (Exception exception) {
                exception.getMessage();
                r.e();
            }
            // Stops after the pair at k = 4, so at most three cells are emitted.
            if (l > 4)
                break;
        }

        // After a CDMA read the whole array is replaced by the single entry from h(); if h()
        // returns null or its text fails to parse, the catch keeps the array built above.
        if (e()) {
            String cellJson = h();
            try {
                jsonarray = new JSONArray().put(new JSONObject(cellJson));
            } catch (JSONException jsonexception) {
            } catch (NullPointerException nullpointerexception) {
            }
        }
        return jsonarray;
    }

    /**
     * Returns an empty array when there is no GSM cell, a one-element array holding just the cell
     * id when there are no neighbours, and otherwise flat (cid, signal) pairs that start with the
     * serving cell and field a.
     */
    public final int[] d() {
        int cellIds[];
        if (i() == 0) {
            cellIds = (new int[0]);
        } else {
            List list = n.getNeighboringCellInfo();
            if (list == null || list.size() == 0) {
                cellIds = (new int[] { i() });
            } else {
                // current cell first, then each valid neighbour as (cid, rssi) pairs
                int buffer[] = new int[2 + 2 * list.size()];
                buffer[0] = i();
                buffer[1] = a;
                int count = 2;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    NeighboringCellInfo neighboringcellinfo = (NeighboringCellInfo) iterator.next();
                    int cellId = neighboringcellinfo.getCid();
                    if (cellId > 0 && cellId != 65535) {
                        buffer[count++] = cellId;
                        buffer[count++] = neighboringcellinfo.getRssi();
                    }
                }

                int[] result = new int[count];
                System.arraycopy(buffer, 0, result, 0, count);
                cellIds = result;
            }
        }
        return cellIds;
    }

    public final boolean e() {
        if (!o)
            j();
        return d;
    }

    public final boolean f() {
        if (!o)
            j();
        return e;
    }

    /**
     * Calls d() only for a GSM read without CDMA data, discards its result, and returns the fixed
     * value below in every case.
     */
    public final float g() {
        if (!e() && f())
            d();
        return 1.0653532E09F;
    }

    // unregisters the listener the constructor registered; call when this object is no longer used
    public final void k() {
        if (n != null)
            n.listen(h, PhoneStateListener.LISTEN_NONE);
    }

    private int b;
    private int m;
    private int l;
    private double g;
    private double i;
    private int j;
    private int k;

    /**
     * Listener that keeps the outer object's cached readings in step with the radio.
     */
    final class a extends PhoneStateListener {

        @Override
        public final void onCellLocationChanged(CellLocation celllocation) {
            // Marks the cached data as stale so the next getter reruns j().
            o = false;
        }

        @Override
        public final void onSignalStrengthChanged(int i) {
            // The parameter i shadows field i here; the signal value goes to field a.
            a = i;
        }
    }
}
