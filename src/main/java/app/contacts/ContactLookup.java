/*
 * Resolves a phone number to a ContactBean by querying the system contacts phone table first and,
 * only when that has no rows, a second provider's phone and person tables. The region lookup runs
 * before any query, so an unmatched number still comes back with its number and region set.
 * Numbers longer than ten characters match by suffix against the plain digits and four grouped
 * spellings, while shorter ones must match exactly. Exceptions in the fallback path are printed
 * and swallowed, keeping whatever fields were already set.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import dialer.Base64Images;
import region.PhoneRegion;

public class ContactLookup {
    public static ContactBean findContact(Context context, String phoneNumber) {
        Cursor query;
        Cursor cursor;
        String phoneType;
        ContactBean contactBean = new ContactBean();
        // Null or empty input returns a bean holding only default values, before any region lookup
        // or query.
        if (TextUtils.isEmpty(phoneNumber)) {
            return contactBean;
        }
        contactBean.setPhoneNumber(phoneNumber);
        String region = PhoneRegion.getRegion(phoneNumber);
        contactBean.setRegion(region);
        // Drop the leading zero unless the region marks a landline number
        if (phoneNumber.startsWith("0") && !region.contains("固话")) {
            // The bean already holds the untrimmed number, so only the query key loses the zero.
            phoneNumber = phoneNumber.substring(1);
        }
        // Order matters: the first-match branch reads the name and the type code by positions 0
        // and 2, and the fallback query reuses this same array.
        String[] projection = {"display_name", "data1", "data2", "contact_id"};
        // Example: 13812345678 also matches 138 1234 5678, 138-1234-5678, 1381 234 5678 and
        // 1381-234-5678. Each pattern has a leading %, so stored numbers with a prefix still
        // match. Only the first eleven characters feed the grouped forms.
        if (phoneNumber.length() > 10) {
            // Also match numbers stored with spaces or dashes in 3-4-4 or 4-3-4 grouping
            StringBuffer spacedAfter3 = new StringBuffer(phoneNumber.subSequence(0, 3));
            spacedAfter3.append(" ");
            spacedAfter3.append(phoneNumber.substring(3, 7));
            spacedAfter3.append(" ");
            spacedAfter3.append(phoneNumber.substring(7, 11));
            StringBuffer dashedAfter3 = new StringBuffer(phoneNumber.subSequence(0, 3));
            dashedAfter3.append("-");
            dashedAfter3.append(phoneNumber.substring(3, 7));
            dashedAfter3.append("-");
            dashedAfter3.append(phoneNumber.substring(7, 11));
            StringBuffer spacedAfter4 = new StringBuffer(phoneNumber.subSequence(0, 4));
            spacedAfter4.append(" ");
            spacedAfter4.append(phoneNumber.substring(4, 7));
            spacedAfter4.append(" ");
            spacedAfter4.append(phoneNumber.substring(7, 11));
            StringBuffer dashedAfter4 = new StringBuffer(phoneNumber.subSequence(0, 4));
            dashedAfter4.append("-");
            dashedAfter4.append(phoneNumber.substring(4, 7));
            dashedAfter4.append("-");
            dashedAfter4.append(phoneNumber.substring(7, 11));
            query = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, "data1 like ? or data1 like ? or data1 like ? or data1 like ? or data1 like ?", new String[]{"%" + phoneNumber, "%" + spacedAfter3.toString(), "%" + dashedAfter3.toString(), "%" + spacedAfter4.toString(), "%" + dashedAfter4.toString()}, null);
        } else {
            // Short numbers need an exact match, so a stored number with a prefix or separators is
            // not found here.
            query = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, "data1 in(?)", new String[]{phoneNumber}, null);
        }
        try {
        // Only the first matching row is used when several rows share the number.
        if (query.getCount() > 0) {
            query.moveToNext();
            query.getString(query.getColumnIndex("data1"));
            int contactId = query.getInt(query.getColumnIndex("contact_id"));
            String displayName = query.getString(0);
            String typeValue = query.getString(2);
            // The stored type code is parsed as an int, mapped to a platform label resource and
            // resolved to localized text.
            int typeLabelResource = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(Integer.valueOf(typeValue));
            phoneType = context.getResources().getString(typeLabelResource);
            // A blank display name keeps the empty default, but the method still returns below, so
            // the fallback provider is never asked for a number found here.
            if (!isBlank(displayName)) {
                contactBean.setName(displayName);
            }
            contactBean.setImage(null);
            contactBean.setSource(0);
            contactBean.setContactId(contactId);
            contactBean.setPhoneType(phoneType);
            return contactBean;
        }
        } finally {
        // Closing in finally covers both the early return and the fall-through to the fallback
        // lookup.
        query.close();
        }
        // Fall back to the external contacts provider
        if (isBlank(contactBean.getName())) {
            try {
                Uri phoneTableUri = Uri.parse("content://com.kaer.contact/tbl_phone");
                if (phoneNumber.length() > 10) {
                    StringBuffer spacedAfter3 = new StringBuffer(phoneNumber.subSequence(0, 3));
                    spacedAfter3.append(" ");
                    spacedAfter3.append(phoneNumber.substring(3, 7));
                    spacedAfter3.append(" ");
                    spacedAfter3.append(phoneNumber.substring(7, 11));
                    StringBuffer dashedAfter3 = new StringBuffer(phoneNumber.subSequence(0, 3));
                    dashedAfter3.append("-");
                    dashedAfter3.append(phoneNumber.substring(3, 7));
                    dashedAfter3.append("-");
                    dashedAfter3.append(phoneNumber.substring(7, 11));
                    StringBuffer spacedAfter4 = new StringBuffer(phoneNumber.subSequence(0, 4));
                    spacedAfter4.append(" ");
                    spacedAfter4.append(phoneNumber.substring(4, 7));
                    spacedAfter4.append(" ");
                    spacedAfter4.append(phoneNumber.substring(7, 11));
                    StringBuffer dashedAfter4 = new StringBuffer(phoneNumber.subSequence(0, 4));
                    dashedAfter4.append("-");
                    dashedAfter4.append(phoneNumber.substring(4, 7));
                    dashedAfter4.append("-");
                    dashedAfter4.append(phoneNumber.substring(7, 11));
                    cursor = context.getContentResolver().query(phoneTableUri, projection, "phoneNO like ? or phoneNO like ? or phoneNO like ? or phoneNO like ? or phoneNO like ?", new String[]{"%" + phoneNumber, "%" + spacedAfter3.toString(), "%" + dashedAfter3.toString(), "%" + spacedAfter4.toString(), "%" + dashedAfter4.toString()}, null);
                } else {
                    cursor = context.getContentResolver().query(phoneTableUri, projection, "phoneNO in(?)", new String[]{phoneNumber}, null);
                }
                // A null cursor ends the lookup with just the number and region filled in.
                if (cursor == null) {
                    return contactBean;
                }
                try {
                if (cursor.moveToFirst()) {
                    // Columns 2 and 3 are read by position. Column 2 is taken as the person id
                    // that joins to the person table, and column 3 as a numeric type code stored
                    // as text.
                    int personId = cursor.getInt(2);
                    contactBean.setPhoneType(String.valueOf(cursor.getInt(3)));
                    Cursor personCursor = context.getContentResolver().query(Uri.parse("content://com.kaer.contact/tbl_person"), null, " personID = " + personId, null, null);
                    if (personCursor != null) {
                        try {
                        // From the first person row, column 2 becomes the name, and a non-empty
                        // imgUrl extra is decoded from Base64 into the photo.
                        if (personCursor.moveToFirst()) {
                            contactBean.setName(personCursor.getString(2));
                            contactBean.setSource(1);
                            contactBean.setContactId(personId);
                            String imgUrl = personCursor.getExtras().getString("imgUrl");
                            if (!TextUtils.isEmpty(imgUrl)) {
                                contactBean.setImage(Base64Images.decodeBase64Bitmap(imgUrl));
                            }
                        }
                        } finally {
                        personCursor.close();
                        }
                    }
                }
                } finally {
                cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contactBean;
    }

    /**
     * Treats null, empty and the literal text "null" as blank. Text made only of whitespace is not
     * blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.length() == 0 || "null".equals(value);
    }
}
