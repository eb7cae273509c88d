/*
 * Checks how CloudDBZoneQuery turns builder calls into a FetchRequest: the SQL condition text, the
 * order clause, the argument count and the JSON query conditions. These are read by reflection
 * from the private mFetchRequest field after generateQueryCondition has run. It also checks that
 * paging appends id to the sort. Malformed chains, values of the wrong type, unknown or unfit
 * fields and overlong strings must throw IllegalArgumentException.
 */
package com.huawei.agconnect.cloud.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CloudDBZoneQueryTest {
    /**
     * Reads the private field by name, so renaming that field breaks these tests.
     */
    private static FetchRequest request(CloudDBZoneQuery<?> query) throws Exception {
        Field field = CloudDBZoneQuery.class.getDeclaredField("mFetchRequest");
        field.setAccessible(true);
        return (FetchRequest) field.get(query);
    }

    @Test
    public void aQueryBuildsItsSqlArgumentsAndConditions() throws Exception {
        CloudDBZoneQuery<Student> query = CloudDBZoneQuery.where(Student.class)
                .equalTo("grade", 3).or().beginGroup().beginsWith("name", "Li").endGroup()
                .orderByDesc("id").limit(10);
        // The request is only filled in by this call, so every check of its contents comes after
        // it.
        query.generateQueryCondition("101234567", 0, false);

        FetchRequest request = request(query);
        // Each value becomes a "?" placeholder and beginsWith becomes like. The two placeholders,
        // for 3 and "Li", give the argument count of 2.
        assertEquals(" and \"grade\" = ? or (\"name\" like ?)", request.getSqlRequest().toString());
        assertEquals(" order by \"id\" desc", request.getOrder().toString());
        assertEquals(2, request.getArgCount());
        JSONArray conditions = new JSONObject(request.getQueryCondition()).getJSONArray("queryConditions");
        // There is one condition per builder call: equalTo, or, beginGroup, beginsWith, endGroup,
        // orderByDesc and limit make 7, so index 3 is the beginsWith.
        assertEquals(7, conditions.length());
        assertEquals("BeginsWith", conditions.getJSONObject(3).getString("conditionType"));
        assertEquals("Li", conditions.getJSONObject(3).getString("value"));
    }

    @Test
    public void aPaginatedQueryIsAlsoSortedByThePrimaryKey() throws Exception {
        CloudDBZoneQuery<Student> query = CloudDBZoneQuery.where(Student.class)
                .orderByAsc("grade").startAfter(new Student(5, "Li Lei", 3));
        query.generateQueryCondition("101234567", 0, false);

        // A cursor on a query sorted by grade is expected to add id, giving the index [grade, id].
        // The condition is then a row comparison, (grade, id) > (?, ?), which starts after the
        // cursor's values.
        assertEquals("[grade, id]", query.getIndexByQueryCondition());
        assertEquals(" order by \"grade\" asc,\"id\" asc", request(query).getOrder().toString());
        assertEquals(" and (\"grade\",\"id\") > (?,?)", request(query).getSqlRequest().toString());
    }

    @Test
    public void malformedQueriesAndValuesAreRefused() {
        // Refused cases in order: and() with nothing before it, a string for the int field grade,
        // an unknown field "class", beginsWith on the numeric id, a trailing or(), an unclosed
        // group, and a startAt after sorts in two directions.
        assertThrows(IllegalArgumentException.class, () -> CloudDBZoneQuery.where(Student.class).and());
        assertThrows(IllegalArgumentException.class, () -> CloudDBZoneQuery.where(Student.class).equalTo("grade", "3"));
        assertThrows(IllegalArgumentException.class, () -> CloudDBZoneQuery.where(Student.class).equalTo("class", 3));
        assertThrows(IllegalArgumentException.class, () -> CloudDBZoneQuery.where(Student.class).beginsWith("id", "1"));
        assertThrows(IllegalArgumentException.class, () -> CloudDBZoneQuery.where(Student.class)
                .equalTo("grade", 3).or().generateQueryCondition("101234567", 0, false));
        assertThrows(IllegalArgumentException.class, () -> CloudDBZoneQuery.where(Student.class)
                .beginGroup().equalTo("grade", 3).generateQueryCondition("101234567", 0, false));
        assertThrows(IllegalArgumentException.class, () -> CloudDBZoneQuery.where(Student.class).orderByAsc("grade")
                .orderByDesc("name").startAt(new Student(1, "A", 1)).generateQueryCondition("101234567", 0, false));
        StringBuilder longName = new StringBuilder();
        // 201 characters, which the test expects to be over the allowed length for name.
        for (int i = 0; i < 201; i++) {
            longName.append('x');
        }
        Student student = new Student(1, longName.toString(), 1);
        // checkStringFieldValid is called on the object with itself as the argument, and it must
        // throw for the long name.
        assertThrows(IllegalArgumentException.class, () -> student.checkStringFieldValid(student));
    }
}
