/*
 * Wraps a greenDAO database with one DAO, for AddressDatabase entities. The constructor copies
 * that DAO's configuration, gives the copy an identity scope, builds the DAO and registers it
 * under the entity class.
 */
package com.syrodex.yijijia.pub.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressDatabaseDaoConfig;

    private final AddressDatabaseDao addressDatabaseDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope, so sessions built from the same map
        // do not share cached entities.
        addressDatabaseDaoConfig = daoConfigMap.get(AddressDatabaseDao.class).clone();
        addressDatabaseDaoConfig.initIdentityScope(type);

        addressDatabaseDao = new AddressDatabaseDao(addressDatabaseDaoConfig, this);

        registerDao(AddressDatabase.class, addressDatabaseDao);
    }

    /**
     * Empties the identity scope cache, so later loads read from the database.
     */
    public void clear() {
        addressDatabaseDaoConfig.clearIdentityScope();
    }

    public AddressDatabaseDao getAddressDatabaseDao() {
        return addressDatabaseDao;
    }

}
