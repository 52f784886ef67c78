/*
 * Stores assignments locally by replacing the whole table with a given list, and reads them back
 * in full or filtered by type.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.Assignment;

import java.util.ArrayList;
import java.util.List;

public class AssignmentModelService {

    /**
     * A null or empty list keeps the old rows; otherwise the table is cleared and each given
     * object is saved as it is.
     */
    public void saveAssignment(List<Assignment> assignments) {
        if (assignments != null && assignments.size() > 0) {
            clearData();

            for (Assignment ass :
                    assignments) {
                ass.save();
            }
        }
    }

    public void clearData() {
        Assignment.deleteAll(Assignment.class);
    }

    public List<Assignment> getAllData() {
        // The empty list made here is replaced at once by the result of listAll.
        List<Assignment> gbt = new ArrayList<>();
        gbt = Assignment.listAll(Assignment.class);
        return gbt;
    }

    /**
     * Returns assignments whose type column equals the given value.
     */
    public List<Assignment> getAssignmentByType(String type) {
        List<Assignment> gbt = Assignment.find(Assignment.class, "type = ? ", type);
        return gbt;
    }
}
