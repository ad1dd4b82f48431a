/*
 * Maps AddressDatabase objects to rows of the ADDRESS_DATABASE table for greenDAO. Properties
 * gives each field its ordinal and column name, and createTable builds the matching schema. The
 * two bindValues methods copy an entity into a statement in that column order, and readKey and
 * both readEntity methods read a cursor row back from a given offset. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity; getKey and hasKey tell the base class
 * whether an entity already has a row.
 */
package com.syrodex.yijijia.pub.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADDRESS_DATABASE".
 */
public class AddressDatabaseDao extends AbstractDao<AddressDatabase, Long> {

    /**
     * Same table name as the literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "ADDRESS_DATABASE";

    /**
     * Properties of entity AddressDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the cursor offset that readEntity adds to its base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class properties correspond to the NOT NULL INTEGER columns in createTable.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property ProvinceId = new Property(4, int.class, "provinceId", false, "PROVINCE_ID");
        public final static Property Province = new Property(5, String.class, "province", false, "PROVINCE");
        public final static Property CityId = new Property(6, int.class, "cityId", false, "CITY_ID");
        public final static Property City = new Property(7, String.class, "city", false, "CITY");
        public final static Property AreaId = new Property(8, int.class, "areaId", false, "AREA_ID");
        public final static Property Area = new Property(9, String.class, "area", false, "AREA");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
    }


    public AddressDatabaseDao(DaoConfig config) {
        super(config);
    }

    public AddressDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on an existing table. DaoMaster's OpenHelper passes false, because onCreate only
        // runs for a new database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // As INTEGER PRIMARY KEY, _id is SQLite's rowid alias, and AUTOINCREMENT stops SQLite from
        // reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_DATABASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USERNAME\" TEXT," + // 2: username
                "\"PHONE\" TEXT," + // 3: phone
                "\"PROVINCE_ID\" INTEGER NOT NULL ," + // 4: provinceId
                "\"PROVINCE\" TEXT," + // 5: province
                "\"CITY_ID\" INTEGER NOT NULL ," + // 6: cityId
                "\"CITY\" TEXT," + // 7: city
                "\"AREA_ID\" INTEGER NOT NULL ," + // 8: areaId
                "\"AREA\" TEXT," + // 9: area
                "\"ADDRESS\" TEXT);"); // 10: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is missing; DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressDatabase entity) {
        // The statement is reused, and a null field skips its bind. Without clearing first, that
        // slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Bind indexes start at 1, one above the Property ordinal: id is 1 and address is 11. A
        // null id leaves index 1 NULL, so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getUserId());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        stmt.bindLong(5, entity.getProvinceId());

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(6, province);
        }
        stmt.bindLong(7, entity.getCityId());

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }
        stmt.bindLong(9, entity.getAreaId());

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(10, area);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressDatabase entity) {
        // These bindings repeat the DatabaseStatement version for Android's SQLiteStatement. When
        // a column changes, both methods must be changed the same way.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        stmt.bindLong(5, entity.getProvinceId());

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(6, province);
        }
        stmt.bindLong(7, entity.getCityId());

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }
        stmt.bindLong(9, entity.getAreaId());

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(10, area);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressDatabase readEntity(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL id stays null instead of being read as 0. The NOT
        // NULL int columns are read directly.
        AddressDatabase entity = new AddressDatabase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
                cursor.getInt(offset + 4), // provinceId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // province
                cursor.getInt(offset + 6), // cityId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // city
                cursor.getInt(offset + 8), // areaId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // area
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // address
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddressDatabase entity, int offset) {
        // Refreshes an object the caller already holds, field by field, using the same offsets as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvinceId(cursor.getInt(offset + 4));
        entity.setProvince(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCityId(cursor.getInt(offset + 6));
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAreaId(cursor.getInt(offset + 8));
        entity.setArea(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressDatabase entity, long rowId) {
        // rowId is what SQLite returned for the insert, which equals _id for an INTEGER PRIMARY
        // KEY table. For example, the third insert into a new table gives 3, and the entity now
        // carries it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressDatabase entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressDatabase entity) {
        // Unlike getKey, this reads entity directly, so the argument must not be null. A new
        // entity whose id is null reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity type.
        return true;
    }

}
