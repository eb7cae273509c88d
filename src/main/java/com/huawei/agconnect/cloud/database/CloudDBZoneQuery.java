package com.huawei.agconnect.cloud.database;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CloudDBZone Query.
 */
public class CloudDBZoneQuery<T extends CloudDBZoneObject> {
    private static final String TAG = "CloudDBZoneQuery";

    /**
     * Upper bound on the conditions counted by checkAllQueryTypeCount for one query.
     */
    private static final int MAX_QUERY_TYPE_COUNT = 30;

    /**
     * Means "no offset" to addLimitCondition. Both limit methods reject negative input, so a
     * caller can never pass it.
     */
    private static final int INVALID_OFFSET = -1;

    /**
     * Taken by the two methods that build the native request from mFetchRequest. The builder
     * methods do not take it.
     */
    private final Object lock = new Object();

    private FetchRequest mFetchRequest;

    private final List<String> allOrderBys = new ArrayList<>();

    private Class<T> mClazz;

    private boolean isSorted = false;

    private boolean isPaginate = false;

    private boolean hasLimit = false;

    private List<String> primaryKeys = new ArrayList<>();

    /**
     * The pagination code runs only while this is non-null.
     */
    private T paginateObject = null;

    private PaginateQueryType paginateType;

    /**
     * DEFAULT_TYPE means nothing has been added yet, which checkBaseQueryTypeBefore relies on.
     */
    private QueryType lastQueryType = PredicateQueryType.DEFAULT_TYPE;

    /**
     * The one sort direction used for every sort in a paginated query. verifyConditionOrderBy
     * rejects any other.
     */
    private String paginateOrderByType = null;

    private JSONArray queryConditions;

    private JSONArray tempConditions;

    private final StringBuilder allGroupStr = new StringBuilder();

    private int beginGroupCount = 0;

    private int allQueryTypeCount = 0;

    /**
     * A one-shot switch read and reset by appendRelationType.
     */
    private boolean shouldAppendAnd = true;

    private JSONArray aggregateQueryConditions;

    /**
     * Both condition arrays start empty, never null. primaryKeys comes from AnnotationUtils.getPrimaryKeys for
     * the class and replaces the field's initial empty list.
     */
    private CloudDBZoneQuery(FetchRequest request, Class<T> clazz) {
        mFetchRequest = request;
        mClazz = clazz;
        queryConditions = new JSONArray();
        aggregateQueryConditions = new JSONArray();
        primaryKeys = AnnotationUtils.getPrimaryKeys(clazz);
    }

    /**
     * Make a CloudDBZone query.
     *
     * @param clazz Cloud DB Zone object class.
     * @param <T> Cloud DB Zone object type.
     * @return CloudDBZone query.
     */
    public static <T extends CloudDBZoneObject> CloudDBZoneQuery<T> where(Class<T> clazz) {
        Utils.checkNotNull(clazz, "Entity class must not be null.");
        FetchRequest request = new FetchRequest(AnnotationUtils.getObjectTypeName(clazz), clazz);
        return new CloudDBZoneQuery<>(request, clazz);
    }

    void addAllOrderBys(String fieldName) {
        allOrderBys.add(fieldName);
    }

    /**
     * Append logical AND to a query.
     *
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> and() {
        return jointQuery(JointQueryUtils.relation(this, RelationType.AND));
    }

    /**
     * Records group brackets in call order for checkGroupDirectionValidity and tracks open depth
     * in beginGroupCount. The count can drop below zero after an extra END_GROUP, and any non-zero
     * count blocks a limit. Other relation types are only logged.
     */
    void appendAllGroupStr(RelationType relationType) {
        if (relationType == RelationType.BEGIN_GROUP) {
            allGroupStr.append('(');
            beginGroupCount++;
        } else if (relationType == RelationType.END_GROUP) {
            allGroupStr.append(')');
            beginGroupCount--;
        } else {
            Log.w(TAG, "append group failed.");
        }
    }

    /**
     * Appends the relation's text unless isNeedAppendAnd(false) was called just before. The flag
     * goes back to true every time, so one false skips exactly one append.
     */
    void appendRelationType(StringBuilder sqlBuilder, RelationType relationType) {
        if (shouldAppendAnd) {
            sqlBuilder.append(relationType.getSql());
        }
        shouldAppendAnd = true;
    }

    /**
     * Start a grouping query.
     *
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> beginGroup() {
        return jointQuery(JointQueryUtils.relation(this, RelationType.BEGIN_GROUP));
    }

    /**
     * Matches the specified prefix keyword.
     *
     * @param fieldName Field name string.
     * @param prefix Prefix string.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> beginsWith(String fieldName, String prefix) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, prefix, PredicateQueryType.BEGINS_WITH));
    }

    /**
     * Increments before comparing, so 30 calls pass and the 31st throws. The counter is never
     * reset on this query.
     */
    void checkAllQueryTypeCount() {
        if (++allQueryTypeCount > MAX_QUERY_TYPE_COUNT) {
            throw new IllegalArgumentException("Query type exceeds the limit.");
        }
    }

    /**
     * AND and OR need a left side. This throws when nothing has been added yet, or when the last
     * type is neither END_GROUP nor accepted by Precondition.relationLeftSideTypes. Calling and() first on a new query
     * always throws here.
     */
    void checkBaseQueryTypeBefore(RelationType relationType) {
        boolean lastQueryIsPredicate = Precondition.relationLeftSideTypes.contains(lastQueryType.getName());
        boolean lastQueryIsDefaultOrEndGroup = lastQueryType == PredicateQueryType.DEFAULT_TYPE
            || (!lastQueryIsPredicate && lastQueryType != RelationType.END_GROUP);
        if (lastQueryIsDefaultOrEndGroup) {
            throw new IllegalArgumentException("near \"" + relationType.getName() + "\": syntax error.");
        }
    }

    /**
     * A query may not end in AND or OR, and its groups must close in order.
     */
    void checkQueryConditionValidity() {
        if (lastQueryType == RelationType.OR || lastQueryType == RelationType.AND) {
            throw new IllegalArgumentException("near \"" + lastQueryType.getName() + "\": syntax error.");
        }
        if (!checkGroupDirectionValidity(allGroupStr.toString())) {
            throw new IllegalArgumentException(
                "The query beginGroup and endGroup should come in pairs with right direction.");
        }
    }

    /**
     * Matches a string containing a keyword specified.
     *
     * @param fieldName Field name string.
     * @param keyword Containing of String.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> contains(String fieldName, String keyword) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, keyword, PredicateQueryType.CONTAINS));
    }

    /**
     * Specifies that the current record is included in the query result.
     *
     * @param cloudDBZoneObject Cloud DB Zone object.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> endAt(T cloudDBZoneObject) {
        return jointQuery(JointQueryUtils.pageBound(this, PaginateQueryType.END_AT, cloudDBZoneObject));
    }

    /**
     * Specifies that the current record is not included in the query result.
     *
     * @param cloudDBZoneObject Cloud DB Zone object.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> endBefore(T cloudDBZoneObject) {
        return jointQuery(JointQueryUtils.pageBound(this, PaginateQueryType.END_BEFORE, cloudDBZoneObject));
    }

    /**
     * End a grouping query.
     *
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> endGroup() {
        return jointQuery(JointQueryUtils.relation(this, RelationType.END_GROUP));
    }

    /**
     * Matches a string ending with a suffix specified.
     *
     * @param fieldName Field name string.
     * @param suffix Matches a string ending with a suffix specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> endsWith(String fieldName, String suffix) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, suffix, PredicateQueryType.ENDS_WITH));
    }

    /**
     * Matches a fieldName equal to the Boolean keyword specified.
     *
     * @param fieldName Field name string.
     * @param value Equal to the Boolean keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, boolean value) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, value, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Builds the JSON condition {"queryConditions": [...]} carried by the fetch request.
     * tempConditions is rebuilt from queryConditions on every call, so encryption and pagination
     * edits never reach the stored conditions. The SQL order clause, SQL text, selection args and
     * allOrderBys are appended to rather than rebuilt, so a second call with a paginate object
     * appends the pagination comparison and its arguments again. Any JSONException surfaces as an
     * IllegalArgumentException with no message.
     */
    void generateQueryCondition(String appId, long pubKeyVersion, boolean needEncrypt) {
        FetchRequest fetchRequest;
        try {
            generateTempQueryConditions();
            // Encryption runs before pagination, so it sees only the caller's conditions. The
            // pagination values are encrypted separately inside supplementsCloudPaginateQuery.
            encryptionQueryCondition(appId, pubKeyVersion, needEncrypt);
            generatePaginationCondition(appId, pubKeyVersion, needEncrypt);
            // Checked last, once every entry is in place. A query ending in AND or OR, or with
            // unbalanced groups, fails here.
            checkQueryConditionValidity();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("queryConditions", tempConditions);
            String fetchCondition = jsonObject.toString();
            fetchRequest = mFetchRequest;
            fetchRequest.setQueryCondition(fetchCondition);
        } catch (JSONException exception) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Appends the aggregate expression to the target fields for one native request, then restores
     * them, so later plain fetches from this query select the normal fields. For example, with
     * alias x the target fields gain N("x"), where N is aggregateQueryType's name. The swap
     * happens under lock, so getFetchRequest cannot build a native request while the aggregate
     * fields are in place.
     */
    FetchRequest getAggregateFetchRequest(String fieldName, AggregateQueryType aggregateQueryType, String appId,
                                          long pubKeyVersion, boolean needEncrypt) {
        JointQueryAggregation jointQueryAggregation =
            new JointQueryAggregation<>(this, fieldName, aggregateQueryType);
        jointQueryAggregation.addTo(mFetchRequest);
        synchronized (lock) {
            mFetchRequest.stashTargetFields();
            try {
                String clearTargetFields = mFetchRequest.getTargetFields();
                String aggregateFieldAlias = jointQueryAggregation.getColumnName();
                mFetchRequest.setTargetFields(clearTargetFields + aggregateQueryType.getName() + "(\""
                    + aggregateFieldAlias + "\")");
                generateAggregateQueryCondition(appId, pubKeyVersion, needEncrypt);
                mFetchRequest.generateNativeFetchRequest();
            } finally {
                mFetchRequest.revertTargetFields();
            }
        }
        return mFetchRequest;
    }

    Class<T> getClazz() {
        return mClazz;
    }

    FetchRequest getFetchRequest() {
        synchronized (lock) {
            mFetchRequest.generateNativeFetchRequest();
            return mFetchRequest;
        }
    }

    /**
     * Lists the ORDER_BY field names in condition order, with any '#' suffix removed and formatted
     * by List.toString: "[age, id]", or "[]" when there is no sort. Entries whose fieldName is not
     * a String are skipped. It reads tempConditions, so one of the condition builders must have
     * run first.
     */
    String getIndexByQueryCondition() {
        List<String> indexNameList = new ArrayList<>();
        try {
            for (int i = 0; i < tempConditions.length(); i++) {
                Object queryType = tempConditions.getJSONObject(i).get("conditionType");
                if (PredicateQueryType.ORDER_BY.getName().equals(queryType)) {
                    Object fieldNameObj = tempConditions.getJSONObject(i).get("fieldName");
                    if (fieldNameObj instanceof String) {
                        String fieldName = (String) fieldNameObj;
                        indexNameList.add(fieldName.split("#")[0]);
                    }
                }
            }
        } catch (JSONException exception) {
            throw new IllegalArgumentException();
        }
        return indexNameList.toString();
    }

    QueryType getLastQueryType() {
        return lastQueryType;
    }

    boolean getPaginateFlag() {
        return isPaginate;
    }

    T getPaginateObject() {
        return paginateObject;
    }

    /**
     * Matches a fieldName bigger than the Byte keyword specified.
     *
     * @param fieldName Field name string.
     * @param b Bigger than the Byte keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, byte b) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, b, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the Byte keyword specified.
     *
     * @param fieldName Field name string.
     * @param b Bigger than or equal to the Byte keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, byte b) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, b, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array Byte.
     *
     * @param fieldName Field name string.
     * @param bytes Belongs to the array Byte.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Byte[] bytes) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, bytes, PredicateQueryType.IN));
    }

    boolean isHasLimit() {
        return hasLimit;
    }

    void isNeedAppendAnd(boolean flag) {
        shouldAppendAnd = flag;
    }

    /**
     * Matches the non-null fieldName specified to a dataset.
     *
     * @param fieldName Field name string.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> isNotNull(String fieldName) {
        return jointQuery(JointQueryUtils.sortOrNullTest(this, fieldName, PredicateQueryType.IS_NOT_NULL));
    }

    /**
     * Matches the null fieldName specified to a dataset.
     *
     * @param fieldName Field name string.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> isNull(String fieldName) {
        return jointQuery(JointQueryUtils.sortOrNullTest(this, fieldName, PredicateQueryType.IS_NULL));
    }

    boolean isPaginate() {
        return isPaginate;
    }

    boolean isSorted() {
        return isSorted;
    }

    /**
     * Match a fieldName less than the Byte keyword specified.
     *
     * @param fieldName Field name string.
     * @param b Less than the Byte keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, byte b) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, b, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the Byte keyword specified.
     *
     * @param fieldName Field name string.
     * @param b Less than or equal to the Byte keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, byte b) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, b, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Append 'limit' in a query.
     *
     * @param limit Append 'limit' in a query.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> limit(int limit) {
        // Zero is accepted. The offset text is cleared so that an earlier limit(n, m) does not
        // leave its offset behind.
        if (limit < 0) {
            throw new IllegalArgumentException("Input Limit can not less than 0.");
        }
        hasLimit = true;
        mFetchRequest.setLimit(" limit " + limit);
        mFetchRequest.setOffset("");
        addLimitCondition(limit, INVALID_OFFSET);
        return this;
    }

    /**
     * Matches a fieldName not equal to the Boolean keyword specified.
     *
     * @param fieldName Field name string.
     * @param b Not equal to the Boolean keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, boolean b) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, b, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Append logical OR to a query.
     *
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> or() {
        return jointQuery(JointQueryUtils.relation(this, RelationType.OR));
    }

    /**
     * Sort the records returned in ascending order.
     *
     * @param fieldName Field name string.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> orderByAsc(String fieldName) {
        return jointQuery(JointQueryUtils.sortOrNullTest(this, fieldName, PredicateQueryType.ORDER_BY_ASC));
    }

    /**
     * Sort records returned in descending order.
     *
     * @param fieldName Field name string.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> orderByDesc(String fieldName) {
        return jointQuery(JointQueryUtils.sortOrNullTest(this, fieldName, PredicateQueryType.ORDER_BY_DESC));
    }

    /**
     * Replaces the array rather than adding to it, so only the latest aggregate condition is kept.
     */
    void putAggregateQueryConditions(JSONObject jsonObject) {
        aggregateQueryConditions = new JSONArray();
        aggregateQueryConditions.put(jsonObject);
    }

    void putQueryConditions(JSONObject jsonObject) {
        queryConditions.put(jsonObject);
    }

    void setLastQueryType(QueryType lastQueryType) {
        this.lastQueryType = lastQueryType;
    }

    void setPaginate(boolean isPaginate) {
        this.isPaginate = isPaginate;
    }

    void setPaginateObject(T paginateObject) {
        this.paginateObject = paginateObject;
    }

    void setPaginateOrderByType(String paginateOrderByType) {
        this.paginateOrderByType = paginateOrderByType;
    }

    void setPaginateType(PaginateQueryType paginateType) {
        this.paginateType = paginateType;
    }

    void setSorted(boolean isSorted) {
        this.isSorted = isSorted;
    }

    /**
     * Specifies that the current record is not included in the query result.
     *
     * @param cloudDBZoneObject Cloud DB Zone object.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> startAfter(T cloudDBZoneObject) {
        return jointQuery(JointQueryUtils.pageBound(this, PaginateQueryType.START_AFTER, cloudDBZoneObject));
    }

    /**
     * Specifies that the current record is included in the query result.
     *
     * @param cloudDBZoneObject Cloud DB Zone object.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> startAt(T cloudDBZoneObject) {
        return jointQuery(JointQueryUtils.pageBound(this, PaginateQueryType.START_AT, cloudDBZoneObject));
    }

    void verifyQueryConditionTypeShouldNotAppearInGroup(String queryType) {
        boolean inBeginGroupIsNotZero = beginGroupCount != 0;
        if (inBeginGroupIsNotZero) {
            throw new IllegalArgumentException("near \"" + queryType + "\": syntax error.");
        }
    }

    void verifyQueryConditionTypeShouldNotNearByOrAnd(String queryType) {
        boolean lastQueryIsOrAnd = lastQueryType == RelationType.OR || lastQueryType == RelationType.AND;
        if (lastQueryIsOrAnd) {
            throw new IllegalArgumentException("near \"" + queryType + "\": syntax error.");
        }
    }

    /**
     * Matches the specified prefix keyword specified.
     *
     * @param fieldName Field name string.
     * @param prefix Prefix keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> beginsWith(String fieldName, Text prefix) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, prefix, PredicateQueryType.BEGINS_WITH));
    }

    /**
     * Matches a string containing a fixed keyword.
     *
     * @param fieldName Field name string.
     * @param keyword Containing of keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> contains(String fieldName, Text keyword) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, keyword, PredicateQueryType.CONTAINS));
    }

    /**
     * Matches a field ending with the suffix specified.
     *
     * @param fieldName Field name string.
     * @param suffix Ending with the suffix specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> endsWith(String fieldName, Text suffix) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, suffix, PredicateQueryType.ENDS_WITH));
    }

    /**
     * Matches a fieldName equal to the Byte keyword specified.
     *
     * @param fieldName Field name string.
     * @param b Equal to the Byte keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, byte b) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, b, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName bigger than the Short keyword specified.
     *
     * @param fieldName Field name string.
     * @param s Bigger than the Short keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, short s) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, s, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the Short keyword specified.
     *
     * @param fieldName Field name string.
     * @param s Bigger than or equal to the Short keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, short s) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, s, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array Short.
     *
     * @param fieldName Field name string.
     * @param shorts Belongs to the array Short.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Short[] shorts) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, shorts, PredicateQueryType.IN));
    }

    /**
     * Match a fieldName less than the Short keyword specified.
     *
     * @param fieldName Field name string.
     * @param s Less than the Short keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, short s) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, s, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the Short keyword specified.
     *
     * @param fieldName Field name string.
     * @param s Less than or equal to the Short keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, short s) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, s, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Matches a fieldName not equal to the Byte keyword specified.
     *
     * @param fieldName Field name string.
     * @param b Not equal to the Byte keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, byte b) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, b, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Matches a fieldName equal to the Short keyword specified.
     *
     * @param fieldName Field name string.
     * @param s Equal to the Short keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, short s) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, s, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName bigger than the Integer keyword specified.
     *
     * @param fieldName Field name string.
     * @param i Bigger than the Integer keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, int i) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, i, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the Integer keyword specified.
     *
     * @param fieldName Field name string.
     * @param i Bigger than or equal to the Integer keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, int i) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, i, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array Integer.
     *
     * @param fieldName Field name string.
     * @param integers Belongs to the array Integer.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Integer[] integers) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, integers, PredicateQueryType.IN));
    }

    /**
     * Match a fieldName less than the Integer keyword specified.
     *
     * @param fieldName Field name string.
     * @param i Less than the Integer keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, int i) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, i, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the Integer keyword specified.
     *
     * @param fieldName Field name string.
     * @param i Less than or equal to the Integer keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, int i) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, i, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Matches a fieldName not equal to the Short keyword specified.
     *
     * @param fieldName Field name string.
     * @param i Not equal to the Short keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, short i) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, i, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Matches a fieldName equal to the Integer keyword specified.
     *
     * @param fieldName Field name string.
     * @param i Equal to the Integer keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, int i) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, i, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName bigger than the Long keyword specified.
     *
     * @param fieldName Field name string.
     * @param l Bigger than the Long keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, long l) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, l, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the Long keyword specified.
     *
     * @param fieldName Field name string.
     * @param l Bigger than or equal to the Long keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, long l) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, l, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array Long.
     *
     * @param fieldName Field name string.
     * @param longs Belongs to the array Long.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Long[] longs) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, longs, PredicateQueryType.IN));
    }

    /**
     * Match a fieldName less than the Long keyword specified.
     *
     * @param fieldName Field name string.
     * @param l Less than the Long keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, long l) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, l, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the Long keyword specified.
     *
     * @param fieldName Field name string.
     * @param l Less than or equal to the Long keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, long l) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, l, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Matches a fieldName not equal to the Integer keyword specified.
     *
     * @param fieldName Field name string.
     * @param i Not equal to the Integer keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, int i) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, i, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Matches a fieldName equal to the Long keyword specified.
     *
     * @param fieldName Field name string.
     * @param l Equal to the Long keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, long l) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, l, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName bigger than the Double keyword specified.
     *
     * @param fieldName Field name string.
     * @param d Bigger than the Double keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, double d) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, d, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the Double keyword specified.
     *
     * @param fieldName Field name string.
     * @param d Bigger than or equal to the Double keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, double d) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, d, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array Double.
     *
     * @param fieldName Field name string.
     * @param doubles Belongs to the array Double.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Double[] doubles) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, doubles, PredicateQueryType.IN));
    }

    /**
     * Match a fieldName less than the Double keyword specified.
     *
     * @param fieldName Field name string.
     * @param d Less than the Double keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, double d) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, d, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the Double keyword specified.
     *
     * @param fieldName Field name string.
     * @param d Less than or equal to the Double keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, double d) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, d, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Matches a fieldName not equal to the Long keyword specified.
     *
     * @param fieldName Field name string.
     * @param l Not equal to the Long keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, long l) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, l, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Matches a fieldName equal to the Double keyword specified.
     *
     * @param fieldName Field name string.
     * @param d Equal to the Double keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, double d) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, d, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName bigger than the Float keyword specified.
     *
     * @param fieldName Field name string.
     * @param f Bigger than the Float keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, float f) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, f, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the Float keyword specified.
     *
     * @param fieldName Field name string.
     * @param f Bigger than or equal to the Float keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, float f) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, f, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array Float.
     *
     * @param fieldName Field name string.
     * @param floats Belongs to the array Float.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Float[] floats) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, floats, PredicateQueryType.IN));
    }

    /**
     * Match a fieldName less than the Float keyword specified.
     *
     * @param fieldName Field name string.
     * @param f Less than the Float keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, float f) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, f, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the Float keyword specified.
     *
     * @param fieldName Field name string.
     * @param f Less than or equal to the Float keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, float f) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, f, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Append 'limit' and 'offset' in a query.
     *
     * @param limit Append 'limit' in a query.
     * @param offset Append 'offset' in a query.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> limit(int limit, int offset) {
        // Zero is accepted for both. limit(10, 20) gives the SQL text " limit 10" and " offset
        // 20".
        if (limit < 0 || offset < 0) {
            throw new IllegalArgumentException("Input Limit and Offset can not less than 0.");
        }
        hasLimit = true;
        mFetchRequest.setLimit(" limit " + limit);
        mFetchRequest.setOffset(" offset " + offset);
        addLimitCondition(limit, offset);
        return this;
    }

    /**
     * Matches a fieldName not equal to the Double keyword specified.
     *
     * @param fieldName Field name string.
     * @param d Not equal to the Double keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, double d) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, d, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Matches a fieldName equal to the Float keyword specified.
     *
     * @param fieldName Field name string.
     * @param f Equal to the Float keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, float f) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, f, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName bigger than the String keyword specified.
     *
     * @param fieldName Field name string.
     * @param str Bigger than the String keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, String str) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, str, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the String keyword specified.
     *
     * @param fieldName Field name string.
     * @param str Bigger than or equal to the String keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, String str) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, str, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array String.
     *
     * @param fieldName Field name string.
     * @param strings Belongs to the array String.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, String[] strings) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, strings, PredicateQueryType.IN));
    }

    /**
     * Match a fieldName less than the String keyword specified.
     *
     * @param fieldName Field name string.
     * @param str Less than the String keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, String str) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, str, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the String keyword specified.
     *
     * @param fieldName Field name string.
     * @param str Less than or equal to the String keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, String str) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, str, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Matches a fieldName not equal to the Float keyword specified.
     *
     * @param fieldName Field name string.
     * @param f Not equal to the Float keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, float f) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, f, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Matches a fieldName equal to the String keyword specified.
     *
     * @param fieldName Field name string.
     * @param str Equal to the String keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, String str) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, str, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName bigger than the Date keyword specified.
     *
     * @param fieldName Field name string.
     * @param date Bigger than the Date keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, Date date) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, date, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the Date keyword specified.
     *
     * @param fieldName Field name string.
     * @param date Bigger than or equal to the Date keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, Date date) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, date, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array Date.
     *
     * @param fieldName Field name string.
     * @param dates Belongs to the array Date.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Date[] dates) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, dates, PredicateQueryType.IN));
    }

    /**
     * Match a fieldName less than the Date keyword specified.
     *
     * @param fieldName Field name string.
     * @param date Less than the Date keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, Date date) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, date, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the Date keyword specified.
     *
     * @param fieldName Field name string.
     * @param date Less than or equal to the Date keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, Date date) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, date, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Matches a fieldName not equal to the String keyword specified.
     *
     * @param fieldName Field name string.
     * @param str Not equal to the String keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, String str) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, str, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Matches a fieldName equal to the Date keyword specified.
     *
     * @param fieldName Field name string.
     * @param date Equal to the Date keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, Date date) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, date, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName bigger than the Text keyword specified.
     *
     * @param fieldName Field name string.
     * @param text Bigger than the Text keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThan(String fieldName, Text text) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, text, PredicateQueryType.GREATER_THAN));
    }

    /**
     * Matches a fieldName bigger than or equal to the Text keyword specified.
     *
     * @param fieldName Field name string.
     * @param text Bigger than or equal to the Text keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> greaterThanOrEqualTo(String fieldName, Text text) {
        return jointQuery(JointQueryUtils.predicate(this,
            fieldName, text, PredicateQueryType.GREATER_THAN_OR_EQUAL_TO));
    }

    /**
     * Check whether the value of a field specified in a dataset belongs to the array Text.
     *
     * @param fieldName Field name string.
     * @param texts Belongs to the array Text.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> in(String fieldName, Text[] texts) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, texts, PredicateQueryType.IN));
    }

    /**
     * Match a fieldName less than the Text keyword specified.
     *
     * @param fieldName Field name string.
     * @param text Less than the Text keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThan(String fieldName, Text text) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, text, PredicateQueryType.LESS_THAN));
    }

    /**
     * Matches a fieldName less than or equal to the Text keyword specified.
     *
     * @param fieldName Field name string.
     * @param text Less than or equal to the Text keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> lessThanOrEqualTo(String fieldName, Text text) {
        return jointQuery(JointQueryUtils.predicate(this,
            fieldName, text, PredicateQueryType.LESS_THAN_OR_EQUAL_TO));
    }

    /**
     * Matches a fieldName not equal to the Date keyword specified.
     *
     * @param fieldName Field name string.
     * @param date Not equal to the Date keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, Date date) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, date, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Matches a fieldName equal to the Text keyword specified.
     *
     * @param fieldName Field name string.
     * @param text Equal to the Text keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, Text text) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, text, PredicateQueryType.EQUAL_TO));
    }

    /**
     * Matches a fieldName not equal to the Text keyword specified.
     *
     * @param fieldName Field name string.
     * @param text Not equal to the Text keyword specified.
     * @return CloudDBZone query.
     */
    public CloudDBZoneQuery<T> notEqualTo(String fieldName, Text text) {
        return jointQuery(JointQueryUtils.predicate(this, fieldName, text, PredicateQueryType.NOT_EQUAL_TO));
    }

    /**
     * Keeps at most one limit entry. An existing one gets its value replaced, so the last limit
     * call wins. For example, limit(10, 20) stores {"number": 10, "offset": 20} as the value, and
     * limit(10) stores only the number. A limit may not sit inside a group or directly after AND
     * or OR. It leaves lastQueryType unchanged.
     */
    private void addLimitCondition(int limit, int offset) {
        PredicateQueryType queryType = PredicateQueryType.LIMIT_CONDITION;
        verifyQueryConditionTypeShouldNotAppearInGroup(queryType.getName());
        verifyQueryConditionTypeShouldNotNearByOrAnd(queryType.getName());
        try {
            JSONObject jsonObject = new JSONObject();
            if (offset != INVALID_OFFSET) {
                jsonObject.put("offset", offset);
            }
            jsonObject.put("number", limit);
            for (int i = 0; i < queryConditions.length(); i++) {
                JSONObject object = queryConditions.getJSONObject(i);
                boolean queryJsonValid = PredicateQueryType.LIMIT_CONDITION.getName().equals(object.getString("conditionType"));
                if (queryJsonValid) {
                    object.put("value", jsonObject);
                    return;
                }
            }
            JSONObject queryJsonObject = new JSONObject();
            queryJsonObject.put("conditionType", PredicateQueryType.LIMIT_CONDITION.getName());
            queryJsonObject.put("value", jsonObject);
            queryConditions.put(queryJsonObject);
        } catch (JSONException exception) {
            Log.w(TAG, "addLimitCondition: add limit condition failed.");
            throw new IllegalArgumentException();
        }
    }

    /**
     * Adds one selection argument per sort field, in allOrderBys order, to match the placeholders
     * from supplementsLocalPaginateQuery. These values stay plaintext even when the cloud entry is
     * encrypted. Numbers are rebuilt from their toString through the field's boxed type, so a byte
     * field holding 7 adds Byte 7. Dates go through addSelectionArgsDate, and any other field type
     * throws.
     */
    private void addLocalPaginateQueryArgs() {
        for (String orderByField : allOrderBys) {
            Field field = CloudDBZoneObjectSchema.getFieldByName(orderByField, mClazz);
            Utils.makeAccessible(field);
            try {
                Object obj = field.get(paginateObject);
                // Every sort field, including the primary keys added by supplementsOrderByFields,
                // must be set on the paginate object.
                if (obj == null) {
                    throw new IllegalArgumentException("The query object primary or OrderBy key values must be set.");
                }
                String javaFieldType = field.getGenericType().toString();
                FieldType objectFieldType = Utils.getFieldType(javaFieldType);
                String objectName = obj.toString();
                switch (objectFieldType) {
                    case OBJECT_FIELD_TYPE_BYTE:
                        mFetchRequest.addSelectionArgs(Byte.valueOf(objectName));
                        break;
                    case OBJECT_FIELD_TYPE_SHORT:
                        mFetchRequest.addSelectionArgs(Short.valueOf(objectName));
                        break;
                    case OBJECT_FIELD_TYPE_INT:
                        mFetchRequest.addSelectionArgs(Integer.valueOf(objectName));
                        break;
                    case OBJECT_FIELD_TYPE_LONG:
                        mFetchRequest.addSelectionArgs(Long.valueOf(objectName));
                        break;
                    case OBJECT_FIELD_TYPE_FLOAT:
                        mFetchRequest.addSelectionArgs(Float.valueOf(objectName));
                        break;
                    case OBJECT_FIELD_TYPE_DOUBLE:
                        mFetchRequest.addSelectionArgs(Double.valueOf(objectName));
                        break;
                    case OBJECT_FIELD_TYPE_STRING:
                        mFetchRequest.addSelectionArgs(String.valueOf(obj));
                        break;
                    case OBJECT_FIELD_TYPE_DATE:
                        addSelectionArgsDate(field);
                        break;
                    default:
                        throw new IllegalArgumentException("The query object has illegal type field.");
                }
            } catch (IllegalAccessException exception) {
                throw new IllegalArgumentException("Get input query object field value failed.");
            }
        }
    }

    /**
     * Adds a sort entry for a primary key to tempConditions only, so it goes out with this fetch
     * but is never stored in queryConditions. Unlike the caller's conditions, it has no fieldType.
     */
    private void addPrimaryKeyToOrderByCondition(String fieldName, String paginateOrderByType) {
        try {
            CloudDBZoneObjectSchema.getFieldByName(fieldName, mClazz);
            JSONObject object = new JSONObject();
            object.put("fieldName", fieldName);
            object.put("conditionType", PredicateQueryType.ORDER_BY.getName());
            object.put("value", paginateOrderByType);
            tempConditions.put(object);
        } catch (JSONException exception) {
            Log.w(TAG, "addPaginateOrderByCondition: add direction condition failed.");
            throw new IllegalArgumentException();
        }
    }

    /**
     * Only a Date value adds an argument here, as the epoch milliseconds from getTime.
     */
    private void addSelectionArgsDate(Field field) throws IllegalAccessException {
        Object selectionObject = field.get(paginateObject);
        if (selectionObject instanceof Date) {
            mFetchRequest.addSelectionArgs(((Date) selectionObject).getTime());
        }
    }

    /**
     * Bracket matching with a stack: each '(' pushes the ')' it expects, and any other character
     * must match the top. "(())" and "()()" pass. ")(" fails at once, and "(()" fails because the
     * stack is not empty at the end. An empty string passes.
     */
    private boolean checkGroupDirectionValidity(String s) {
        Deque<Character> stack = new LinkedList<>();
        char[] chars = s.toCharArray();
        for (char aChar : chars) {
            if (aChar == '(') {
                stack.push(')');
            } else if (stack.isEmpty() || stack.peek() != aChar) {
                return false;
            } else {
                stack.pop();
            }
        }
        return stack.isEmpty();
    }

    /**
     * For condition types accepted by Precondition.encryptableTypes, on fields accepted by AnnotationUtils.isEncrypted,
     * rewrites the entry in place. The field name gains "#ope", the type becomes the string field
     * type, and the value becomes what dataValue.encryptedObject returns. Other entries are left
     * unchanged. With needEncrypt false nothing changes at all. The suffix is why later readers
     * split field names on '#'.
     */
    private void encryptionQueryCondition(String appId, long pubKeyVersion, boolean needEncrypt) throws JSONException {
        if (!needEncrypt) {
            Log.d(TAG, "no need to encrypt");
            return;
        }
        for (int i = 0; i < tempConditions.length(); i++) {
            JSONObject jsonObject = tempConditions.getJSONObject(i);
            String queryType = jsonObject.getString("conditionType");
            if (Precondition.encryptableTypes.contains(queryType)) {
                FieldType objectFieldType = FieldType.fromCode(jsonObject.getInt("fieldType"));
                Object obj = jsonObject.get("value");
                DataValue dataValue = new DataValue(objectFieldType, obj);
                String fieldName = jsonObject.getString("fieldName");
                Field field = CloudDBZoneObjectSchema.getFieldByName(fieldName, mClazz);
                boolean isEncryptedField = AnnotationUtils.isEncrypted(field);
                if (isEncryptedField) {
                    String storeName = AnnotationUtils.getObjectTypeName(mClazz);
                    jsonObject.put("fieldName", fieldName + "#ope");
                    jsonObject.put("fieldType", FieldType.OBJECT_FIELD_TYPE_STRING.getCode());
                    jsonObject.put("value", dataValue.encryptedObject(appId, pubKeyVersion, storeName, fieldName));
                }
            }
        }
    }

    /**
     * Like generateQueryCondition, but no pagination entry is built. A paginate object only runs
     * the pagination rules on both condition lists, and those rules reject any aggregate condition
     * type. Here validity is checked before encryption.
     */
    private void generateAggregateQueryCondition(String appId, long pubKeyVersion, boolean needEncrypt) {
        try {
            if (paginateObject != null) {
                verifyPaginationQuery(queryConditions);
                verifyPaginationQuery(aggregateQueryConditions);
            }
            generateTempQueryConditions();
            checkQueryConditionValidity();
            encryptionQueryCondition(appId, pubKeyVersion, needEncrypt);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("queryConditions", tempConditions);
            String queryCondition = jsonObject.toString();
            mFetchRequest.setQueryCondition(queryCondition);
        } catch (JSONException exception) {
            Log.w(TAG, "generate query condition failed.");
            throw new IllegalArgumentException();
        }
    }

    /**
     * Does nothing unless a paginate object was set. The order matters. The caller's conditions
     * are validated first. Then supplementsOrderByFields completes allOrderBys. Only then are the
     * cloud value array, the local SQL comparison and its arguments built from that list.
     */
    private void generatePaginationCondition(String appId, long pubKeyVersion, boolean needEncrypt) throws JSONException {
        if (paginateObject == null) {
            return;
        }
        verifyPaginationQuery(queryConditions);
        verifyPaginationQuery(aggregateQueryConditions);
        supplementsOrderByFields();
        supplementsCloudPaginateQuery(appId, pubKeyVersion, needEncrypt);
        supplementsLocalPaginateQuery();
        addLocalPaginateQueryArgs();
    }

    /**
     * Copies each stored condition into a new JSONObject with only conditionType, fieldName,
     * fieldType and value, and aggregate conditions with only the first two. Later puts on
     * tempConditions therefore leave queryConditions as it was. Aggregate entries come after all
     * normal ones: with 3 normal conditions and 1 aggregate, the aggregate lands at index 3.
     */
    private void generateTempQueryConditions() {
        tempConditions = new JSONArray();
        JSONObject selectionJsonObject;
        try {
            for (int i = 0; i < queryConditions.length(); i++) {
                JSONObject object = queryConditions.getJSONObject(i);
                selectionJsonObject = new JSONObject();
                if (object.has("conditionType")) {
                    selectionJsonObject.put("conditionType", object.getString("conditionType"));
                }
                if (object.has("fieldName")) {
                    selectionJsonObject.put("fieldName", object.getString("fieldName"));
                }
                if (object.has("fieldType")) {
                    selectionJsonObject.put("fieldType", object.getInt("fieldType"));
                }
                if (object.has("value")) {
                    selectionJsonObject.put("value", object.get("value"));
                }
                tempConditions.put(i, selectionJsonObject);
            }
            for (int i = 0; i < aggregateQueryConditions.length(); i++) {
                JSONObject object = aggregateQueryConditions.getJSONObject(i);
                selectionJsonObject = new JSONObject();
                if (object.has("conditionType")) {
                    selectionJsonObject.put("conditionType", object.getString("conditionType"));
                }
                if (object.has("fieldName")) {
                    selectionJsonObject.put("fieldName", object.getString("fieldName"));
                }
                tempConditions.put(queryConditions.length() + i, selectionJsonObject);
            }
        } catch (JSONException exception) {
            Log.w(TAG, "generate temp query conditions failed.");
            throw new IllegalArgumentException();
        }
    }

    /**
     * Matches the whole fieldName, so an entry whose name carries a '#' suffix does not count as
     * the key.
     */
    private boolean isPrimaryKeyInCondition(String primaryKey) {
        try {
            for (int i = 0; i < tempConditions.length(); i++) {
                JSONObject jsonObject = tempConditions.getJSONObject(i);
                boolean conditionIsOrderBy =
                    PredicateQueryType.ORDER_BY.getName().equals(jsonObject.getString("conditionType"));
                boolean primaryKeyIsExist = conditionIsOrderBy
                    && primaryKey.equals(jsonObject.getString("fieldName"));
                if (primaryKeyIsExist) {
                    return true;
                }
            }
        } catch (JSONException exception) {
            Log.w(TAG, "check primary key in condition failed.");
            throw new IllegalArgumentException();
        }
        return false;
    }

    /**
     * Passes the fetch request to jointQuery.b and returns this query for chaining. Every builder
     * call changes this object rather than making a new one.
     */
    private CloudDBZoneQuery<T> jointQuery(JointQuery jointQuery) {
        jointQuery.addTo(mFetchRequest);
        return this;
    }

    /**
     * Removes at most one trailing ',' or ' '. An empty builder is left as it is.
     */
    private void removeLastInvalidCharacter(StringBuilder builder) {
        int length = builder.length();
        if (length == 0) {
            return;
        }
        char lastChar = builder.charAt(length - 1);
        if (lastChar == ',' || lastChar == ' ') {
            builder.deleteCharAt(length - 1);
        }
    }

    /**
     * Builds the cloud pagination entry {"conditionType": paginate type name, "value": [...]},
     * with one value per sort field in allOrderBys order. When needEncrypt is set, fields accepted
     * by AnnotationUtils.isEncrypted are encrypted first. Dates become epoch milliseconds, and a Text is
     * replaced by its get() result. For example, sort fields [age, id] with age 30 and id "a1"
     * give "value": [30, "a1"].
     */
    private void supplementsCloudPaginateQuery(String appId, long pubKeyVersion, boolean needEncrypt) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (String orderByField : allOrderBys) {
            Field field = CloudDBZoneObjectSchema.getFieldByName(orderByField, mClazz);
            Utils.makeAccessible(field);
            try {
                Object obj = field.get(paginateObject);
                // The cloud entry needs a value for every sort field, so an unset one throws.
                if (obj == null) {
                    throw new IllegalArgumentException("The query object primary or OrderBy key values must be set.");
                }
                if (needEncrypt && AnnotationUtils.isEncrypted(field)) {
                    String javaFieldType = field.getGenericType().toString();
                    FieldType objectFieldType = Utils.getFieldType(javaFieldType);
                    DataValue dataValue = new DataValue(objectFieldType, obj);
                    String storeName = AnnotationUtils.getObjectTypeName(mClazz);
                    obj = dataValue.encryptedObject(appId, pubKeyVersion, storeName, orderByField);
                }
                if (obj instanceof Date) {
                    jsonArray.put(((Date) obj).getTime());
                } else if (obj instanceof Text) {
                    jsonArray.put(((Text) obj).get());
                } else {
                    jsonArray.put(obj);
                }
            } catch (IllegalAccessException exception) {
                throw new IllegalArgumentException("Get input query object field value failed.");
            }
        }
        // In the fetching request, `value` field is an array in the json string.
        JSONObject object = new JSONObject();
        object.put("conditionType", paginateType.getName());
        object.put("value", jsonArray);
        // Appended after every other entry, including the added primary-key sorts.
        tempConditions.put(object);
    }

    /**
     * Adds a row-value comparison to the local SQL, between the sort columns and the paginate
     * object's values. For example, sort fields [age, id] with START_AFTER in ascending order give
     * ("age","id") > (?,?). The operator follows the sort direction: START_AT is >= ascending and
     * <= descending, and END_BEFORE is < ascending and > descending. Any paginateOrderByType other
     * than the ascending name, including null, counts as descending. There is one placeholder per
     * entry in allOrderBys. addLocalPaginateQueryArgs fills them from the same list in the same
     * order, so both loops must walk the same list.
     */
    private void supplementsLocalPaginateQuery() {
        StringBuilder fetchRequestBuilder = mFetchRequest.getSqlRequest();
        // The AND is left out once if isNeedAppendAnd(false) was called just before.
        appendRelationType(fetchRequestBuilder, RelationType.AND);
        fetchRequestBuilder.append('(');
        for (String orderByField : allOrderBys) {
            fetchRequestBuilder.append('"').append(orderByField).append('"').append(',');
        }
        // The loop leaves a trailing comma, which is overwritten here by the closing parenthesis.
        // With an empty allOrderBys the opening parenthesis itself would be overwritten, so the
        // list must already hold at least one field.
        int index = fetchRequestBuilder.length();
        fetchRequestBuilder.replace(index - 1, index, ")");
        switch (paginateType) {
            case START_AT:
                if (PredicateQueryType.ORDER_BY_ASC.getName().equals(paginateOrderByType)) {
                    fetchRequestBuilder.append(" >= ");
                } else {
                    fetchRequestBuilder.append(" <= ");
                }
                break;
            case START_AFTER:
                if (PredicateQueryType.ORDER_BY_ASC.getName().equals(paginateOrderByType)) {
                    fetchRequestBuilder.append(" > ");
                } else {
                    fetchRequestBuilder.append(" < ");
                }
                break;
            case END_AT:
                if (PredicateQueryType.ORDER_BY_ASC.getName().equals(paginateOrderByType)) {
                    fetchRequestBuilder.append(" <= ");
                } else {
                    fetchRequestBuilder.append(" >= ");
                }
                break;
            case END_BEFORE:
                if (PredicateQueryType.ORDER_BY_ASC.getName().equals(paginateOrderByType)) {
                    fetchRequestBuilder.append(" < ");
                } else {
                    fetchRequestBuilder.append(" > ");
                }
                break;
            default:
                break;
        }
        fetchRequestBuilder.append('(');
        for (int i = 0; i < allOrderBys.size(); i++) {
            fetchRequestBuilder.append('?').append(',');
        }
        index = fetchRequestBuilder.length();
        fetchRequestBuilder.replace(index - 1, index, ")");
        mFetchRequest.setSqlRequest(fetchRequestBuilder);
    }

    /**
     * Extends the sort with every primary key not already sorted on, so the comparison built later
     * is against a unique key and rows with equal sort values still have one order. Keys join in
     * the query's existing direction. When the query had no sort at all, the first key starts an
     * ascending ORDER BY and sets isSorted, so later keys take the sorted branch in ascending
     * order. allOrderBys grows with every key added, which is why this must run before the cloud
     * and local pagination parts that read it.
     */
    private void supplementsOrderByFields() {
        StringBuilder order = mFetchRequest.getOrder();
        if (!isSorted) {
            order.append(" order by ");
        }
        for (String primaryKey : primaryKeys) {
            if (isSorted) {
                if (!isPrimaryKeyInCondition(primaryKey)) {
                    addPrimaryKeyToOrderByCondition(primaryKey, paginateOrderByType);
                }
                if (!allOrderBys.contains(primaryKey)) {
                    // Trims a trailing comma or space before adding ",K D ", so the clause never
                    // gets ",," or " ,". Here K is JointQueryUtils.quoteFieldName's result for the key and D is
                    // the direction. For example, with keys id and sub and no earlier sort, the
                    // first pass leaves " order by K1 D," and the second trims the comma and adds
                    // ",K2 D ". The final trim then removes the last space.
                    removeLastInvalidCharacter(order);
                    order.append(',').append(JointQueryUtils.quoteFieldName(primaryKey))
                            .append(' ').append(paginateOrderByType).append(' ');
                    allOrderBys.add(primaryKey);
                }
            } else {
                PredicateQueryType orderByType = PredicateQueryType.ORDER_BY_ASC;
                addPrimaryKeyToOrderByCondition(primaryKey, orderByType.getName());
                order.append(JointQueryUtils.quoteFieldName(primaryKey)).append(' ').append(orderByType.getName()).append(',');
                allOrderBys.add(primaryKey);
                paginateOrderByType = orderByType.getName();
                // From here on the remaining primary keys take the sorted branch, with the
                // ascending direction just set.
                isSorted = true;
            }
        }
        removeLastInvalidCharacter(order);
    }

    private void verifyConditionEqualTo(JSONObject queryJsonObject) throws JSONException {
        String fieldNameWithSuffix = queryJsonObject.getString("fieldName");
        // Drops any suffix after '#', such as the "#ope" added by encryptionQueryCondition, to get
        // the schema field name.
        String fieldName = fieldNameWithSuffix.split("#")[0];
        Field field = CloudDBZoneObjectSchema.getFieldByName(fieldName, mClazz);
        String javaFieldType = field.getGenericType().toString();
        FieldType objectFieldType = Utils.getFieldType(javaFieldType);
        // Text fields cannot be used with these conditions in a paginated query.
        if (objectFieldType == FieldType.OBJECT_FIELD_TYPE_TEXT) {
            throw new IllegalArgumentException("The query of pagination EqualTo field does not support Text.");
        }
    }

    private void verifyConditionOrderBy(JSONObject queryJsonObject) throws JSONException {
        String fieldNameWithSuffix = queryJsonObject.getString("fieldName");
        // Drops any suffix after '#' so the schema lookup uses the plain field name.
        String fieldName = fieldNameWithSuffix.split("#")[0];
        Field field = CloudDBZoneObjectSchema.getFieldByName(fieldName, mClazz);
        String orderByType = queryJsonObject.getString("value");
        // Mixed ascending and descending sorts are rejected, since supplementsLocalPaginateQuery
        // picks one comparison operator for the whole tuple.
        if (!paginateOrderByType.equals(orderByType)) {
            throw new IllegalArgumentException("The query of pagination OrderBy support only one type.");
        }
        String javaFieldType = field.getGenericType().toString();
        FieldType objectFieldType = Utils.getFieldType(javaFieldType);
        // These types are also missing from the switch in addLocalPaginateQueryArgs, which would
        // throw for them.
        if (objectFieldType == FieldType.OBJECT_FIELD_TYPE_BYTE_ARRAY
            || objectFieldType == FieldType.OBJECT_FIELD_TYPE_TEXT
            || objectFieldType == FieldType.OBJECT_FIELD_TYPE_BOOLEAN) {
            throw new IllegalArgumentException("The query of pagination OrderBy field "
                + "does not support ByteArray, Boolean, Text.");
        }
    }

    /**
     * Rules for a query with a paginate object. No field may be sorted on twice, no aggregate
     * condition may appear, and only types accepted by Precondition.paginationTypes may appear. Types accepted
     * by Precondition.paginationBeforeOrderByTypes must all come before the first ORDER_BY. Every ORDER_BY must use
     * paginateOrderByType's direction. Only the conditions in the given array are checked; the
     * primary-key sorts added later by supplementsOrderByFields go only to tempConditions and are
     * not checked.
     */
    private void verifyPaginationQuery(JSONArray condition) throws JSONException {
        // A repeated sort field makes the set smaller than the list: [age, id, age] gives 2
        // against 3 and throws.
        if (allOrderBys.size() != new HashSet<>(allOrderBys).size()) {
            throw new IllegalArgumentException("The query of pagination OrderBy has duplicate field.");
        }
        boolean verifyOrderBy = false;
        for (int i = 0; i < condition.length(); i++) {
            JSONObject queryJsonObject = condition.getJSONObject(i);
            String conditionType = queryJsonObject.getString("conditionType");
            boolean isAggregateQuery = AggregateQueryType.isAggregateType(conditionType);
            if (isAggregateQuery) {
                throw new IllegalArgumentException("The query condition of pagination does not support aggregate query.");
            }
            boolean conditionIsValid = Precondition.paginationTypes.contains(conditionType);
            if (!conditionIsValid) {
                throw new IllegalArgumentException("The query condition of pagination only support EqualTo, OrderBy, "
                    + "Limit, LessThan, LessThanOrEqualTo, GreaterThan, GreaterThanOrEqualTo.");
            }
            // Seeing a type accepted by Precondition.paginationBeforeOrderByTypes after an ORDER_BY throws.
            boolean equalToFlag = Precondition.paginationBeforeOrderByTypes.contains(conditionType);
            if (equalToFlag) {
                if (verifyOrderBy) {
                    throw new IllegalArgumentException(
                            "The " + conditionType + " must be before OrderBy in the query of pagination.");
                }
                verifyConditionEqualTo(queryJsonObject);
            }
            boolean orderByFlag = PredicateQueryType.ORDER_BY.getName().equals(conditionType);
            if (orderByFlag) {
                verifyConditionOrderBy(queryJsonObject);
                verifyOrderBy = true;
            }
        }
    }

    static class AggregateQueryResult<E extends Number> {
        private E result;

        Number getNumberResult() {
            return result;
        }
    }

    /**
     * Query policy.
     *
     * <ul>
     *      <li>POLICY_QUERY_FROM_LOCAL_ONLY: Query data from local only.</li>
     *      <li>POLICY_QUERY_FROM_CLOUD_ONLY: Query data from Cloud only.</li>
     *      <li>POLICY_QUERY_DEFAULT: Default query policy.</li>
     * </ul>
     */
    public enum CloudDBZoneQueryPolicy {
        /**
         * Query data from local only.
         */
        POLICY_QUERY_FROM_LOCAL_ONLY(1),
        /**
         * Query data from Cloud only.
         */
        POLICY_QUERY_FROM_CLOUD_ONLY(2),
        /**
         * Default query policy.
         */
        POLICY_QUERY_DEFAULT(3);

        /**
         * getIndex reports these fixed numbers, so renumbering the constants changes what callers
         * receive.
         */
        private final int sourceIndex;

        CloudDBZoneQueryPolicy(int sourceIndex) {
            this.sourceIndex = sourceIndex;
        }

        /**
         * Get the enum index.
         *
         * @return enum index.
         */
        public int getIndex() {
            return sourceIndex;
        }
    }
}
