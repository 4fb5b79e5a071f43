/*
 * Keeps a local SQLite copy of medical document records (table ListDocumentdb) and their image
 * rows (table ListDocumentImagedb), and sends list and delete requests for the same documents to
 * the server. Writes pass the URL columns through GestureCipher.encode and reads pass them through
 * decode, so the stored text is not the plain URL and callers get the decoded value back. Every
 * database method gets the database from the shared DatabaseManager singleton and most of them
 * call its closeDatabase before returning, including on the error path. Remote methods do not
 * touch the database; their replies reach whatever callback was registered through
 * setOnHttpResponseCallback before the call.
 */
package com.telratra.module.heath.helper;

import gesture.lock.crypto.GestureCipher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.dao.db.DatabaseManager;
import com.telratra.entity.Document.Type;
import com.telratra.entity.Friend;
import com.telratra.entity.ListDocumentImagedb;
import com.telratra.entity.ListDocumentdb;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most database methods are synchronized on this instance, so two calls on one helper never
 * overlap, while calls made through two separate helpers, and the unsynchronized methods, are not
 * excluded by that lock.
 */
public class ArchiveHelper {

    /**
     * Read when each remote request is built and handed to that request's own RequestManager, so a
     * later call to setOnHttpResponseCallback only affects requests sent after it.
     */
    private RequestManager.OnHttpResponeCallbackImpl mCallbackImpl = null;
    /**
     * Singleton shared with every other user of DatabaseManager; this class holds no database
     * handle of its own between calls.
     */
    private DatabaseManager mDatabaseManager;
    private static final String TAG="ArchiveHelper";
    /**
     * 构造函数
     */
    public ArchiveHelper() {
        mCallbackImpl = null;
        // Only the singleton is fetched here; no database is opened until a method needs one.
        mDatabaseManager = DatabaseManager.getInstance();
    }

    public void setOnHttpResponseCallback(RequestManager.OnHttpResponeCallbackImpl callbackImpl) {
        mCallbackImpl = callbackImpl;
    }

    /**
     * Posts a paging request under the given request code: the body holds the user credentials,
     * the page number, the page size and GetType, and the reply goes to the registered callback
     * rather than to the return value.
     */
    public final void getRecordListFromRemote(String code, String UserFlag, String UserPwd, int CurrentPage,
            int NumPerPage, String GetType) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserFlag", UserFlag);
            obj.put("UserPwd", UserPwd);
            obj.put("CurrentPage", CurrentPage);
            obj.put("NumPerPage", NumPerPage);
            obj.put("GetType", GetType);

            LogManager.i("ArchiveHelper", "type=12003");

            // A new RequestManager is built for each call, so requests share no state with one
            // another except the callback object.
            RequestManager mRequestManager = new RequestManager(null);
            mRequestManager.setOnHttpResponeCallbackImpl(mCallbackImpl);
            // If any put above throws JSONException the catch below runs and no request is sent,
            // with nothing reported to the callback.
            mRequestManager.Request(code, obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getRecordListFromRemote but with DocumentID in the body; local rows are not
     * removed here, which is left to deleteByDocumentIdInLocal.
     */
    public void deleteDocument(String code, String UserFlag, String UserPwd, String DocumentID) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserFlag", UserFlag);
            obj.put("UserPwd", UserPwd);
            obj.put("DocumentID", DocumentID);

            LogManager.i("ArchiveHelper", "type=12009");

            RequestManager mRequestManager = new RequestManager(null);
            mRequestManager.setOnHttpResponeCallbackImpl(mCallbackImpl);
            mRequestManager.Request(code, obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将document对象存入数据库
     */
    public synchronized void saveToLocal(ListDocumentdb listDocument, boolean encode) {
        // Inserts one document row; with encode set, a non-empty documentURL or pdfThumbnailURL is
        // stored encoded, while null or empty values are stored as they are. Readers decode
        // documentURL unconditionally but decode pdfThumbnailURL only when it is non-empty, which
        // matches this split. Any SQL or runtime failure is printed and swallowed, so the caller
        // cannot tell whether the row was written.
        try {

            SQLiteDatabase db = mDatabaseManager.openDatabase();
            final String sql = "insert into ListDocumentdb(userFlag, documentID, hospitalName,"
             + "hospitalCode, imageNum, printStatus,name, sex,department,documentDate,"
             + "documentURL,docType,pdfThumbnailURL) " +"values(?,?,?,?,?,?,?,?,?,?,?,?,?)";

            String documentURL;
            String pdfThumbnailURL;
            // With encode false both URL columns are written exactly as given, so readers will run
            // decode on values that were never encoded.
            if (encode) {
                if(!TextUtils.isEmpty(listDocument.documentURL))
                {
                    documentURL =encode(listDocument.documentURL);
                }
                else
                {
                    documentURL =listDocument.documentURL;
                }
                if(!TextUtils.isEmpty(listDocument.pdfThumbnailURL))
                {
                    pdfThumbnailURL =encode(listDocument.pdfThumbnailURL);
                }
                else
                {
                    pdfThumbnailURL =listDocument.pdfThumbnailURL;
                }
            } else {
                documentURL = listDocument.documentURL;
                pdfThumbnailURL = listDocument.pdfThumbnailURL;
            }
            // The thirteen bound values follow the column list in the SQL above one for one;
            // adding a column means changing both lists in the same order.
            db.execSQL(sql,
                    new Object[] { listDocument.userFlag, listDocument.documentID, listDocument.hospitalName, listDocument.hospitalCode,
                            listDocument.imageNum, listDocument.printStatus, listDocument.name,
                            listDocument.sex, listDocument.department, listDocument.documentDate,
                            documentURL, listDocument.docType,
                            pdfThumbnailURL});
          
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存一个图像列表到本地数据库中
     */
    public synchronized void saveImageUrl(ListDocumentImagedb imagedb) {

        // Inserts one image row with all four URL columns encoded and no empty check. A null URL
        // reaches encode, where new String(null) throws NullPointerException inside its try, so
        // the column is stored as null after a printed stack trace.
        try {

            SQLiteDatabase db = mDatabaseManager.openDatabase();

            final String sql = "insert into ListDocumentImagedb(userFlag,documentID,documentImageID,imagePrintStatus,"
                    + "documentImageURL,documentImageSize,thumbnailURL,compressionURL,dicomURL,dicomsize) "
                    + "values(?,?,?,?,?,?,?,?,?,?)";
            String documentImageURL=encode(imagedb.documentImageURL);
            String thumbnailURL=encode(imagedb.thumbnailURL);
            String compressionURL=encode(imagedb.compressionURL);
            String dicomURL=encode(imagedb.dicomURL);
            
            db.execSQL(sql,
                    new Object[] { imagedb.userFlag, imagedb.documentID, imagedb.documentImageID,
                            imagedb.imagePrintStatus, documentImageURL, imagedb.documentImageSize,
                            thumbnailURL, compressionURL,dicomURL, imagedb.dicomsize });

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id更新pdfthumbnailURL的信息
     * @param id
     * @param thumbnailURL
     */
    public void updateDataByID(String id,String thumbnailURL)
    {
        // Sets pdfThumbnailURL for every row whose documentID matches; the value is stored as
        // passed, without going through encode, while list readers decode any non-empty
        // pdfThumbnailURL.
        SQLiteDatabase db= mDatabaseManager.openReadableDatabase();
        try
        {
            
            String[] args = { id };
            ContentValues cv = new ContentValues();
            cv.put("pdfThumbnailURL", thumbnailURL);
            // When no row has this documentID the update changes zero rows and nothing signals it.
            db.update("ListDocumentdb", cv, "documentID=?", args);

        } catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        finally
        {
            mDatabaseManager.closeDatabase();
        }
    }
    /**
     * 根据documentID判断该数据在本地是否存在，及在该条pdfthumbuRL是否存在
     * @param id
     * @return pdf缩略图的地址，如果本地不存在，返回null；出错时返回""
     */
    public String isDataExsit(String id)
    {
        // Three outcomes: a matching row gives its stored pdfThumbnailURL (not decoded), no
        // matching row gives null, and a runtime failure gives the empty string from the catch.
        String pdfurl="";
        Cursor cursor = null;
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        final String[] columns = { "pdfThumbnailURL" };
        final String[] args = { id };
        try {

            cursor = db.query("ListDocumentdb", columns, "documentID=?", args, null, null, null);

            LogManager.d(TAG, "isDataExsit : "+cursor.getCount());
            // Only the first matching row is read. A row whose pdfThumbnailURL is SQL NULL also
            // yields null, so that case cannot be told apart from a missing row.
            pdfurl = cursor.moveToNext() ? cursor.getString(0) : null;
        } catch (RuntimeException e)
        {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDatabaseManager.closeDatabase();
        }
        return pdfurl;
    }
    /**
     * 根据条件获取本地匹配的图片信息
     * 
     * @param sqlWhere
     * @param paramsSqlWhere
     */
    public List getAllPdfURL(String sqlWhere, String[] paramsSqlWhere) {
        // Returns the decoded documentURL of every matching document, newest documentDate first
        // and, for equal dates, higher documentID first. A null sqlWhere with null params selects
        // all rows; the params must supply one value per ? in sqlWhere.
        List<String> urls = new ArrayList<String>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = mDatabaseManager.openReadableDatabase();
            LogManager.d("ListDocument", " getAll PdfUrl db is "+db);
            cursor = db.query("ListDocumentdb", null, sqlWhere, paramsSqlWhere, null, null,
                    "documentDate desc,documentID desc");
            LogManager.d("ListDocument", " getAll PdfUrl cursor size : "+cursor.getCount());

            while (cursor.moveToNext()) {
                String documentURL=cursor.getString(cursor.getColumnIndex("documentURL"));
                // A stored NULL decodes to null, so the list can contain null entries.
                urls.add(decode(documentURL));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // closeDatabase runs only when a cursor was obtained; if opening the database or the
            // query throws first, the catch prints it and the method returns the empty list.
            if (cursor != null) {
                cursor.close();
                mDatabaseManager.closeDatabase();
            }
            db = null;
        }
        return urls;
    }

    /**
     * 从本地按类型得到数据
     */
    public synchronized List getDataByTypeFromLocal(Type type) {
        // Maps the type to the docType text: Type.HIPS gives "0" and any other type gives "1"; for
        // example Type.HIPS selects only rows stored with docType "0".
        String index = "";
        if (type == Type.HIPS) {
            index = "0";
        } else {
            index = "1";
        }
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        String sqlWhere = "docType=?";
        String[] paramsSqlWhere = { index };
        List items = new ArrayList();

        // Rows from every user are returned, since the filter is on docType only. This query is
        // outside any try, so a database error propagates to the caller and the cursor is left
        // unclosed.
        Cursor cursor = db.query("ListDocumentdb", null, sqlWhere, paramsSqlWhere, null, null,
                "documentDate desc,documentID desc", null);

        while (cursor.moveToNext()) {
            String userFlag = cursor.getString(cursor.getColumnIndex("userFlag"));
            String DocumentID = cursor.getString(cursor.getColumnIndex("documentID"));
            String HospitalName = cursor.getString(cursor.getColumnIndex("hospitalName"));
            String HospitalCode = cursor.getString(cursor.getColumnIndex("hospitalCode"));
            String ImageNum = cursor.getString(cursor.getColumnIndex("imageNum"));
            String PrintStatus = cursor.getString(cursor.getColumnIndex("printStatus"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String sex = cursor.getString(cursor.getColumnIndex("sex"));
            String department = cursor.getString(cursor.getColumnIndex("department"));
            String DocumentDate = cursor.getString(cursor.getColumnIndex("documentDate"));
            String DocumentURL = decode(cursor.getString(cursor.getColumnIndex("documentURL")));
            String docType = cursor.getString(cursor.getColumnIndex("docType"));
            String pdfThumbnailURL = cursor.getString(cursor.getColumnIndex("pdfThumbnailURL"));
            // An empty or null thumbnail becomes null instead of being decoded, matching
            // saveToLocal, which only encodes non-empty thumbnails.
            if(TextUtils.isEmpty(pdfThumbnailURL))
            {
                pdfThumbnailURL=null;
            }
            else
            {
                pdfThumbnailURL=decode(pdfThumbnailURL);
            }
            ListDocumentdb listDocument = new ListDocumentdb(userFlag, DocumentID, HospitalName,
                    HospitalCode, ImageNum, PrintStatus, name, sex, department, DocumentDate,
                    DocumentURL, docType, pdfThumbnailURL);
            items.add(listDocument);
        }
        cursor.close();
        mDatabaseManager.closeDatabase();
        return items;
    }

    /**
     * 从本地得到所有数据
     */
    public synchronized List getAllDataFromLocal(String currentUserFlag, String filterName, String limit,
            boolean readFriends) {
        // By default selects rows of currentUserFlag whose name equals filterName. limit is passed
        // straight to query as the LIMIT text, so null means no limit and, for example, "10" keeps
        // the ten newest rows.
        List items = new ArrayList();
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        String[] args = null;
        String sqlWhere = "userFlag=? and name=?";
        args = new String[] { currentUserFlag, filterName };

        // With readFriends set the name filter is replaced by the names from
        // getFriends(filterName), which leaves out filterName itself. For example friends ["A",
        // "B"] give "userFlag=? and (name=? or name=?)" with args [currentUserFlag, "A", "B"].
        if (readFriends) {
            List<String> listFriends = null;
            listFriends = getFriends(filterName);

            StringBuilder builder = new StringBuilder();
            List<String> argList = new ArrayList<String>();
            String headString = "userFlag=? and (";
            builder.append(headString);
            argList.add(currentUserFlag);
            // Adds one "name=?" per friend, joined by " or " inside parentheses, with the friend
            // names bound in the same order after currentUserFlag.
            for (int i = 0; i < listFriends.size(); i++) {
                String w = "name=?";
                builder.append(w);
                // String.valueOf turns a null friend name into the text "null", which then matches
                // only a row whose name is literally that text.
                argList.add(String.valueOf(listFriends.get(i)));
                if (i != listFriends.size() - 1) {
                    builder.append(" or ");
                }
            }
            builder.append(")");
            args = argList.toArray(new String[argList.size()]);
            sqlWhere = builder.toString();
            LogManager.d(TAG, "getAllDataFromLocal -- >> " + sqlWhere);
        }
        Cursor cursor = null;
        try {
            cursor = db.query("ListDocumentdb", null, sqlWhere, args, null, null,
                    "documentDate desc,documentID desc", limit);
            while (cursor.moveToNext()) {
                String userFlag = cursor.getString(cursor.getColumnIndex("userFlag"));
                String DocumentID = cursor.getString(cursor.getColumnIndex("documentID"));
                String HospitalName = cursor.getString(cursor.getColumnIndex("hospitalName"));
                String HospitalCode = cursor.getString(cursor.getColumnIndex("hospitalCode"));
                String ImageNum = cursor.getString(cursor.getColumnIndex("imageNum"));
                String PrintStatus = cursor.getString(cursor.getColumnIndex("printStatus"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String department = cursor.getString(cursor.getColumnIndex("department"));
                String DocumentDate = cursor.getString(cursor.getColumnIndex("documentDate"));
                // documentURL is decoded even when empty or null; a null value makes decode return
                // null after printing a stack trace.
                String DocumentURL = decode(cursor.getString(cursor.getColumnIndex("documentURL")));
                String docType = cursor.getString(cursor.getColumnIndex("docType"));
                String pdfThumbnailURL = cursor.getString(cursor.getColumnIndex("pdfThumbnailURL"));
                if (TextUtils.isEmpty(pdfThumbnailURL))
                {
                    pdfThumbnailURL = null;
                }
                else
                {
                    pdfThumbnailURL = decode(pdfThumbnailURL);

                }
                ListDocumentdb listDocument = new ListDocumentdb(userFlag, DocumentID, HospitalName,
                        HospitalCode, ImageNum, PrintStatus, name, sex, department, DocumentDate,
                        DocumentURL, docType, pdfThumbnailURL);
                items.add(listDocument);
            }

        } catch (RuntimeException e) {
            // Failures are printed and the rows collected so far are returned, so a partial list
            // is possible.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();

            }
            mDatabaseManager.closeDatabase();
        }
        return items;
    }

    /**
     * 从本地得到所有数据，分页显示数据
     */
    public synchronized List getScrollDataFromLocal(String currentUserFlag, int startPosition, int keyLength) {
        // Returns one page of the user's documents in the same newest-first order as the other
        // list methods; with startPosition 20 and keyLength 10 the LIMIT is "20,10", giving the
        // 21st to 30th rows.
        List items = new ArrayList();
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        String sqlWhere = "select * from ListDocumentdb where userFlag=? order by documentDate desc,documentID desc limit ?,?";
        // Offset and count are bound as text because rawQuery only takes String arguments; their
        // order must match the two ? after limit.
        String[] params = { currentUserFlag, String.valueOf(startPosition), String.valueOf(keyLength) };

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sqlWhere, params);

            while (cursor.moveToNext()) {
                String userFlag = cursor.getString(cursor.getColumnIndex("userFlag"));
                String DocumentID = cursor.getString(cursor.getColumnIndex("documentID"));
                String HospitalName = cursor.getString(cursor.getColumnIndex("hospitalName"));
                String HospitalCode = cursor.getString(cursor.getColumnIndex("hospitalCode"));
                String ImageNum = cursor.getString(cursor.getColumnIndex("imageNum"));
                String PrintStatus = cursor.getString(cursor.getColumnIndex("printStatus"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String department = cursor.getString(cursor.getColumnIndex("department"));
                String DocumentDate = cursor.getString(cursor.getColumnIndex("documentDate"));
                String DocumentURL = decode(cursor.getString(cursor.getColumnIndex("documentURL")));
                String docType = cursor.getString(cursor.getColumnIndex("docType"));

                String pdfThumbnailURL = cursor.getString(cursor.getColumnIndex("pdfThumbnailURL"));
                if (TextUtils.isEmpty(pdfThumbnailURL))
                {
                    pdfThumbnailURL = null;
                }
                else
                {
                    pdfThumbnailURL = decode(pdfThumbnailURL);
                }
                ListDocumentdb listDocument = new ListDocumentdb(userFlag, DocumentID, HospitalName,
                        HospitalCode, ImageNum, PrintStatus, name, sex, department, DocumentDate,
                        DocumentURL, docType, pdfThumbnailURL);

                items.add(listDocument);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDatabaseManager.closeDatabase();
        }

        return items;
    }

    /**
     * 从ListDocumentdb表中获取所有数据的总数
     * 
     * @return 总数
     */
    public synchronized long getCountFromLocal() {
        // Counts every row in ListDocumentdb for all users, not only the current one.
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        String sqlWhere = "select count(*) from ListDocumentdb";
        String[] params = null;

        Cursor cursor = db.rawQuery(sqlWhere, params);
        // A count(*) query always returns exactly one row, so moveToFirst succeeds and column 0
        // holds the count, 0 for an empty table.
        cursor.moveToFirst();
        long cnt = cursor.getLong(0);
        cursor.close();
        mDatabaseManager.closeDatabase();
        return cnt;
    }

    /**
     * 将ListDocumentdb中指定userFlag的数据删除
     * 
     * @param userFlag
     * @throws SQLException
     */
    public synchronized void deleteInLocal(String userFlag) {
        SQLiteDatabase db = mDatabaseManager.openDatabase();
        // Removes every document row of the user; the user's image rows stay until
        // deleteListDocumentImagedb is called.
        final String sql = "delete from ListDocumentdb where userFlag=?";
        db.execSQL(sql, new Object[] { userFlag });
        mDatabaseManager.closeDatabase();
    }

    public synchronized void deleteListDocumentdb(String userFlag) {
        SQLiteDatabase db = mDatabaseManager.openDatabase();
        // SQLite column names are case-insensitive, so UserFlag names the same column as userFlag
        // and this method deletes exactly what deleteInLocal does.
        final String sql = "delete from ListDocumentdb where UserFlag=?";
        db.execSQL(sql, new Object[] { userFlag });
        mDatabaseManager.closeDatabase();
    }

    /**
     * 根据好友名删除本地数据
     */
    public synchronized void deleteByFriendNameInLocal(String friendName) {
        SQLiteDatabase db = mDatabaseManager.openDatabase();
        // Matches on name only, so rows with that name are removed for every userFlag.
        final String sql = "delete from ListDocumentdb where name= ?";
        db.execSQL(sql, new Object[] { friendName });
        mDatabaseManager.closeDatabase();
    }

    /**
     * Removes the document row only; image rows with the same documentID in ListDocumentImagedb
     * are kept.
     */
    public synchronized void deleteByDocumentIdInLocal(String documentID) {
        SQLiteDatabase db = mDatabaseManager.openDatabase();
        final String sql = "delete from ListDocumentdb  where documentID=?";
        db.execSQL(sql, new Object[] { documentID });
        mDatabaseManager.closeDatabase();
    }

    /**
     * Removes all image rows of the user; document rows in ListDocumentdb are not touched.
     */
    public synchronized void deleteListDocumentImagedb(String userFlag) {
        SQLiteDatabase db = mDatabaseManager.openDatabase();
        final String sql = "delete from ListDocumentImagedb where userFlag=?";
        db.execSQL(sql, new Object[] { userFlag });
        mDatabaseManager.closeDatabase();
    }

    /**
     * Lets callers release the shared database through the same lock that the synchronized methods
     * of this helper hold.
     */
    public synchronized void closeDatabase() {
        mDatabaseManager.closeDatabase();
    }

    /**
     * 根据documentID，查找对应的所有图像地址
     * 
     * @param documentID
     */
    public synchronized List getAllDocumentImageURL(String documentID) {
        // Returns the images of one document with only some fields filled: userFlag,
        // documentImageID, dicomURL and dicomsize are null, while documentID is the argument
        // itself.
        Cursor cursor = null;
        List items = new ArrayList();
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        try {
            String sql = "select * from ListDocumentImagedb where documentID=?";
            String[] params = { documentID };

            cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                String imagePrintStatus = cursor.getString(cursor
                        .getColumnIndex("imagePrintStatus"));
                String documentImageURL = decode(cursor.getString(cursor
                        .getColumnIndex("documentImageURL")));

                // compressionURL is read into oriURL and passed in the compressionURL position of
                // the constructor, after the thumbnail, as in getAllImageData.
                String oriURL = decode(cursor.getString(cursor.getColumnIndex("compressionURL")));
                String thumURL = decode(cursor.getString(cursor
                        .getColumnIndex("thumbnailURL")));
                String documentImageSize = cursor.getString(cursor
                        .getColumnIndex("documentImageSize"));

                // Argument order is userFlag, documentID, documentImageID, imagePrintStatus,
                // documentImageURL, documentImageSize, thumbnailURL, compressionURL, dicomURL,
                // dicomsize, as in the other image readers.
                ListDocumentImagedb item = new ListDocumentImagedb(null, documentID, null,
                        imagePrintStatus, documentImageURL, documentImageSize, thumURL, oriURL,
                        null, null);

                items.add(item);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDatabaseManager.closeDatabase();
        }

        return items;
    }

    /**
     * 得到所有字段值
     */
    public synchronized List getAllImageData(String userFlag) {
        // Reads all ten columns of every image row of the user and decodes the four URL columns; a
        // NULL URL decodes to null after a printed stack trace.
        List items = new ArrayList();
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        Cursor cursor = null;
        try {
            final String sqlWhere = "select * from ListDocumentImagedb where userFlag=?";
            final String[] params = { userFlag };

            cursor = db.rawQuery(sqlWhere, params);

            while (cursor.moveToNext()) {
                String userFlagResult = cursor.getString(cursor.getColumnIndex("userFlag"));
                String documentID = cursor.getString(cursor
                        .getColumnIndex("documentID"));
                
                String documentImageID = cursor.getString(cursor
                        .getColumnIndex("documentImageID"));

                String imagePrintStatus = cursor.getString(cursor
                        .getColumnIndex("imagePrintStatus"));
                String documentImageURL = decode(cursor.getString(cursor
                        .getColumnIndex("documentImageURL")));

                String documentImageSize = cursor.getString(cursor
                        .getColumnIndex("documentImageSize"));
                
                String thumbnailURL= decode(cursor.getString(cursor
                        .getColumnIndex("thumbnailURL")));
                String compressionURL= decode(cursor.getString(cursor
                        .getColumnIndex("compressionURL")));
                
                String dicomURL=decode(cursor.getString(cursor
                        .getColumnIndex("dicomURL")));
                String dicomsize=cursor.getString(cursor.getColumnIndex("dicomsize"));
                ListDocumentImagedb listDocument = new ListDocumentImagedb(userFlagResult,
                        documentID, documentImageID, imagePrintStatus, documentImageURL,
                        documentImageSize,thumbnailURL, compressionURL, dicomURL, dicomsize);
                items.add(listDocument);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDatabaseManager.closeDatabase();
        }
        return items;
    }

    /**
     * 从本地数据表中获取分页显示指定位置的图片地址
     * 
     * @param startPosition 开始位置
     * @param keyLength 长度
     */
    public synchronized List getImgaeUrlData(String currentUserFlag, int startPosition,
            int keyLength) {
        // Pages through the user's image rows with the same offset and count pair as
        // getScrollDataFromLocal: startPosition 0 with keyLength 5 returns the first five rows.
        List items = new ArrayList();
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        // There is no ORDER BY, so which rows fall on each page follows the order SQLite returns
        // them in rather than any column.
        String sqlWhere = "select * from ListDocumentImagedb where userFlag=? limit ?,?";
        String[] params = { currentUserFlag, String.valueOf(startPosition),
                String.valueOf(keyLength) };

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sqlWhere, params);

            while (cursor.moveToNext()) {
                String userFlag = cursor.getString(cursor.getColumnIndex("userFlag"));

                String documentID = cursor.getString(cursor
                        .getColumnIndex("documentID"));

                String documentImageID = cursor.getString(cursor
                        .getColumnIndex("documentImageID"));

                String imagePrintStatus = cursor.getString(cursor
                        .getColumnIndex("imagePrintStatus"));

                String documentImageURL = decode(cursor.getString(cursor
                        .getColumnIndex("documentImageURL")));

                String documentImageSize = cursor.getString(cursor
                        .getColumnIndex("documentImageSize"));
                String thumbnailURL= decode(cursor.getString(cursor
                        .getColumnIndex("thumbnailURL")));
                String compressionURL= decode(cursor.getString(cursor
                        .getColumnIndex("compressionURL")));
                String dicomURL=decode(cursor.getString(cursor
                        .getColumnIndex("dicomURL")));
                String dicomsize=cursor.getString(cursor.getColumnIndex("dicomsize"));

                ListDocumentImagedb listDocument = new ListDocumentImagedb(userFlag,
                        documentID, documentImageID, imagePrintStatus, documentImageURL,
                        documentImageSize,thumbnailURL, compressionURL, dicomURL, dicomsize);
                items.add(listDocument);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDatabaseManager.closeDatabase();
        }
        return items;
    }

    /**
     * 从ListDocumentImagedb表中获取所有数据的总数
     * 
     * @return 总数
     */
    @Deprecated
    public synchronized long getImageUrlCount() {
        // Counts image rows of all users; the single count(*) row is read the same way as in
        // getCountFromLocal.
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        String sqlWhere = "select count(*) from ListDocumentImagedb";
        String[] params = null;

        Cursor cursor = db.rawQuery(sqlWhere, params);
        cursor.moveToFirst();
        long cnt = cursor.getLong(0);
        cursor.close();
        mDatabaseManager.closeDatabase();
        return cnt;
    }

    /**
     * Returns -1 when ListDocumentdb does not exist, otherwise the number of the user's rows with
     * docType "0", the value getDataByTypeFromLocal uses for Type.HIPS.
     */
    public synchronized long getBookDocCount(String userFlag) {
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        // The existence check runs before the count because a count on a missing table would throw
        // out of this method, which has no try.
        if (!isTableExists(db, "ListDocumentdb")) {
            return -1;
        }
        String sqlWhere = "select count(*) from ListDocumentdb where docType=? and userFlag=?";
        String[] params = { "0", userFlag };
        Cursor cursor = db.rawQuery(sqlWhere, params);
        cursor.moveToFirst();
        long cnt = cursor.getLong(0);
        cursor.close();
        mDatabaseManager.closeDatabase();
        return cnt;
    }

    /**
     * Collects names from the table named by the lowercased simple name of Friend, excluding rows
     * whose name equals userName, most recent id first. The cursor comes from
     * DatabaseManager.queryDatabase directly, so no openDatabase or closeDatabase pair is used
     * here, and a null cursor just yields an empty list.
     */
    public List getFriends(String userName) {
        LogManager.d(TAG,"getFriends");
        List<String> friends = new ArrayList<String>();
        String selection = "name!=?";
        String[] selectionArgs = new String[] { userName };
        Cursor cursor = DatabaseManager.getInstance().queryDatabase(
                Friend.class.getSimpleName().toLowerCase(Locale.ENGLISH), null, selection,
                selectionArgs, null, null, " id DESC", null);
        while (null != cursor && cursor.moveToNext()) {

            friends.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return friends;
    }

    /**
     * The copy is taken before the cipher call so that, if GestureCipher.encode throws a
     * RuntimeException, the plain input is returned unchanged. A null input makes new String throw
     * first, so null is returned.
     */
    private String encode(String input) {
        String s = null;
        try {
            s = new String(input);
            s = GestureCipher.encode(input);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Mirror of encode: a cipher failure returns the input as stored, and a null input returns
     * null, with a printed stack trace in both cases.
     */
    private String decode(String input) {
        String s = null;
        try {
            s = new String(input);
            s = GestureCipher.decode(input);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Looks the name up in sqlite_master. Index and trigger rows carry the name of their table in
     * tbl_name, and DISTINCT folds those rows together, so any count above 0 means the table is
     * there. The database passed in is not closed here; that stays with the caller.
     */
    public synchronized boolean isTableExists(SQLiteDatabase mSqLiteDatabase, String tableName)
    {
        String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        boolean isExist = false;
        Cursor cursor = null;
        cursor = mSqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(tableName) });
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return isExist;
    }

    // 得到第一张缩略图
    public synchronized String getFirstImageThumb(String documentID) {
        SQLiteDatabase db = mDatabaseManager.openReadableDatabase();
        // LIMIT 0,1 takes one row; with no ORDER BY, it is the first row SQLite returns for that
        // document.
        String sql = "select thumbnailURL from ListDocumentImagedb where documentID=? limit ?,?";
        String[] params = { documentID, "0", "1" };
        Cursor cursor = null;
        // The empty string is returned when the document has no image rows or the query fails. A
        // stored NULL thumbnail decodes to null, so null can also be returned.
        String path = "";
        try {
            cursor = db.rawQuery(sql, params);
            if (cursor.moveToFirst()) {
                String thumbPath = cursor.getString(0);
                path = decode(thumbPath);
            }
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
            mDatabaseManager.closeDatabase();
        }
        return path;
    }
}
