/*
 * Stores two conversion records through GreenDaoManager's DAO session and checks three things:
 * lookups by file name and by file id, that an absent name gives null, and that update writes back
 * the fields changed on a loaded record. The records come from FileUtil's import and create
 * helpers, so the fields those helpers fill in are checked too.
 */
package com.drariro.aizzppt.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drariro.aizzppt.network.bean.WorksFileBean;
import com.drariro.aizzppt.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The conversion records: stored, found again by file name and by file id, updated in place. */
@RunWith(RobolectricTestRunner.class)
public class WorksFileBeanDaoTest {

    @Test
    public void recordsAreFoundByNameAndByIdAndUpdatedInPlace() {
        WorksFileBeanDao dao = GreenDaoManager.getDaoSession().getWorksFileBeanDao();
        // The path does not exist. The record is still built, and its format, "pdf", is taken from
        // the name (asserted below).
        WorksFileBean pdf = FileUtil.saveImportFile("/missing/dao-report.pdf", "dao-report.pdf");
        WorksFileBean word = FileUtil.creatMyWorksFileBean("docx", "dao-notes.docx");
        // insertOrReplace means running the test twice does not fail on existing keys.
        dao.insertOrReplace(pdf);
        dao.insertOrReplace(word);

        WorksFileBean found = dao.queryBuilder().where(WorksFileBeanDao.Properties.FileName.eq("dao-report.pdf")).unique();
        assertEquals(pdf.getFileId(), found.getFileId());
        assertEquals("pdf", found.getFileFormat());
        assertEquals("dao-notes.docx", dao.queryBuilder()
                .where(WorksFileBeanDao.Properties.FileId.eq(word.getFileId())).unique().getFileName());
        // unique() gives null when no row matches. It would throw if more than one row matched, so
        // file names are expected to be unique here.
        assertNull(dao.queryBuilder().where(WorksFileBeanDao.Properties.FileName.eq("dao-other.pdf")).unique());

        found.setOssUrl("http://127.0.0.1/files/report.pdf");
        found.setFileSwitchResult(2);
        // update writes the row with the same id. load then reads it back by that id.
        dao.update(found);
        WorksFileBean again = dao.load(found.getId());
        assertEquals("http://127.0.0.1/files/report.pdf", again.getOssUrl());
        assertEquals(2, again.getFileSwitchResult());
    }
}
