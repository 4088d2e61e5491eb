/*
 * Maps WorksFileBean to one SQLite row for greenDAO. createTable defines the columns, bindValues
 * writes an entity's fields to statement slots 1..11, and readEntity reads them back from cursor
 * offsets 0..10, all in the order of the Properties ordinals. A null id lets SQLite assign the
 * key, which updateKeyAfterInsert stores back on the entity. Adding a field means changing all
 * four places and raising DaoMaster's schema version.
 */
package com.drariro.aizzppt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drariro.aizzppt.network.bean.WorksFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORKS_FILE_BEAN" (the works of the conversion tools), written in the form
 * greenDAO's generator gives.
 */
public class WorksFileBeanDao extends AbstractDao<WorksFileBean, Long> {

    public static final String TABLENAME = "WORKS_FILE_BEAN";

    /** Properties of entity WorksFileBean: the column names are the constants' values. */
    public static class Properties {
        /**
         * The first argument must match the column's position in createTable and readEntity's
         * offset; true marks Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileTitle = new Property(3, String.class, "fileTitle", false, "FILE_TITLE");
        public final static Property FileFormat = new Property(4, String.class, "fileFormat", false, "FILE_FORMAT");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        /**
         * fileSize, fileSwitchResult and createTime are primitives, matching their NOT NULL
         * columns.
         */
        public final static Property FileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property OssUrl = new Property(7, String.class, "ossUrl", false, "OSS_URL");
        public final static Property DownloadFile = new Property(8, String.class, "downloadFile", false, "DOWNLOAD_FILE");
        public final static Property FileSwitchResult = new Property(9, int.class, "fileSwitchResult", false, "FILE_SWITCH_RESULT");
        public final static Property CreateTime = new Property(10, long.class, "createTime", false, "CREATE_TIME");
    }

    public WorksFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, creating
        // the table a second time throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because of AUTOINCREMENT, a deleted row's _id is never reused by a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKS_FILE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"FILE_ID\" TEXT," +
                "\"FILE_NAME\" TEXT," +
                "\"FILE_TITLE\" TEXT," +
                "\"FILE_FORMAT\" TEXT," +
                "\"FILE_PATH\" TEXT," +
                "\"FILE_SIZE\" INTEGER NOT NULL ," +
                "\"OSS_URL\" TEXT," +
                "\"DOWNLOAD_FILE\" TEXT," +
                "\"FILE_SWITCH_RESULT\" INTEGER NOT NULL ," +
                "\"CREATE_TIME\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKS_FILE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorksFileBean entity) {
        // Clearing first matters because statements are reused: a null field skips its bind and
        // must read as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so the insert gets a new key from SQLite.
        if (id != null) stmt.bindLong(1, id);
        bindString(stmt, 2, entity.getFileId());
        bindString(stmt, 3, entity.getFileName());
        bindString(stmt, 4, entity.getFileTitle());
        bindString(stmt, 5, entity.getFileFormat());
        bindString(stmt, 6, entity.getFilePath());
        stmt.bindLong(7, entity.getFileSize());
        bindString(stmt, 8, entity.getOssUrl());
        bindString(stmt, 9, entity.getDownloadFile());
        stmt.bindLong(10, entity.getFileSwitchResult());
        stmt.bindLong(11, entity.getCreateTime());
    }

    /**
     * Slots left unbound stay NULL after clearBindings, and that is how null strings are stored.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorksFileBean entity) {
        // Wraps the platform statement so that both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so a row can be read from the
        // middle of a wider result.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public WorksFileBean readEntity(Cursor cursor, int offset) {
        WorksFileBean entity = new WorksFileBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorksFileBean entity, int offset) {
        // Offsets follow createTable's column order. The id is checked with isNull so that a NULL
        // key reads as null, not 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileFormat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // NOT NULL columns are read straight into primitives.
        entity.setFileSize(cursor.getLong(offset + 6));
        entity.setOssUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadFile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileSwitchResult(cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorksFileBean entity, long rowId) {
        // After an insert the entity learns its new key (rowId 42 sets id 42), so a later update
        // or delete finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorksFileBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WorksFileBean entity) {
        // greenDAO's save() updates when this is true and inserts otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on stored entities.
        return true;
    }
}
