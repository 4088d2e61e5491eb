/*
 * Built by DaoMaster.newSession from the registered configs. It copies WorksFileBeanDao's config,
 * gives the copy its own identity scope, and registers the DAO for WorksFileBean so the session's
 * generic methods reach it.
 */
package com.drariro.aizzppt.greendao;

import com.drariro.aizzppt.network.bean.WorksFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session over the app's database: holds the DAO of each entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig worksFileBeanDaoConfig;
    private final WorksFileBeanDao worksFileBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps each session's entity cache apart. The map must hold WorksFileBeanDao's
        // config, which the DaoMaster constructor registers.
        worksFileBeanDaoConfig = daoConfigMap.get(WorksFileBeanDao.class).clone();
        worksFileBeanDaoConfig.initIdentityScope(type);
        worksFileBeanDao = new WorksFileBeanDao(worksFileBeanDaoConfig, this);
        registerDao(WorksFileBean.class, worksFileBeanDao);
    }

    public WorksFileBeanDao getWorksFileBeanDao() {
        return worksFileBeanDao;
    }
}
