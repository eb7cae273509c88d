package com.huawei.agconnect.cloud.database;

import android.util.Log;

import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides methods to query, insert, update, and delete data in a CloudDBZone.
 */
public class CloudDBZone {
    private static final String TAG = "CloudDBZone";

    /**
     * This equals 2,097,152. It is the size cap on batch writes for a cache-only zone and on
     * transaction payloads. The upsert docs call it 2 MB.
     */
    private static final int MAX_OBJECT_LIST_CAPACITY = 2 * 1024 * 1024;

    /**
     * This equals 5,242,880. It is the size cap on the objects a transaction needs to verify.
     */
    private static final int MAX_QUERY_OBJECT_LIST_CAPACITY = 5 * 1024 * 1024;

    /**
     * The maximum number of objects in a list to insert, update, or delete.
     */
    private static final int MAX_OBJECT_LIST_SIZE = 1000;

    private static final int MIN_SUBSCRIBE_FIELD_COUNT = 1;

    private static final int MAX_SUBSCRIBE_FIELD_COUNT = 5;

    /**
     * This is the number of attempts getCloudDBZoneResult makes while the native transaction
     * returns false.
     */
    private static final int MAX_FAILED_COUNT = 5;

    /**
     * Zero means the zone is not open. Every native call receives this value, and
     * checkCloudDBZoneHandle rejects 0.
     */
    private long mNativeNSHandle = 0;
    private String mCloudDBZoneID;
    private String mRegionName;
    private CloudDBZoneConfig mCloudDBZoneConfig = null;

    private final List<ListenerHandler> listenerHandlers = new ArrayList<>();

    /**
     * Lets a ListenerHandler remove itself from listenerHandlers, which keeps hasSnapshot() in
     * step with live subscriptions.
     */
    private final ListenerHandler.CallBack callBack = new ListenerHandler.CallBack() {
        @Override
        public void onHandlerRemoved(ListenerHandler listenerHandler) {
            listenerHandlers.remove(listenerHandler);
        }
    };

    /**
     * Creates a CloudDBZone object.
     *
     * @param regionName {@code String} name of a region.
     * @param cloudDBZoneConfig an object of {@code CloudDBZoneConfig}.
     */
    CloudDBZone(String regionName, CloudDBZoneConfig cloudDBZoneConfig) {
        mRegionName = regionName;
        mCloudDBZoneConfig = cloudDBZoneConfig;
    }

    private <T extends Number> CloudDBZoneQuery.AggregateQueryResult<T> aggregateQuery(String fieldName,
                       CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery, FetchRequest fetchRequest,
                       CloudDBZoneQuery.CloudDBZoneQueryPolicy policy, AggregateQueryType aggregateQueryType)
                       throws AGConnectCloudDBException {

        CloudDBZoneQuery.AggregateQueryResult<T> aggregateQueryResult = new CloudDBZoneQuery.AggregateQueryResult<>();
        String mappingFieldName = CloudDBZoneObjectSchema.getMappingNameByName(fieldName,
            cloudDBZoneQuery.getClazz());
        nativeAggregateQuery(mNativeNSHandle, fetchRequest.getFetchHandle(), mappingFieldName, policy.getIndex(),
                             aggregateQueryType.getValue(), aggregateQueryResult);
        return aggregateQueryResult;
    }

    private String buildErrorMsgForPaginateQuery(String aggregateQueryName, String indexString) {
        StringBuilder detailMessageBuilder = new StringBuilder("query ");
        // An empty name gives "query with pagination from the cloud database failed: <index> no
        // such index for query."; a name N inserts "N " after "query ".
        if (!aggregateQueryName.isEmpty()) {
            detailMessageBuilder.append(aggregateQueryName).append(' ');
        }
        String detailMessage = detailMessageBuilder.append("with pagination from the cloud database failed: ")
            .append(indexString)
            .append(" no such index for query.")
            .toString();
        return detailMessage;
    }

    private void checkCloudDBZoneHandle() {
        // Zero means no open zone. The constructor leaves it at 0, and releaseNSResources resets
        // it to 0.
        if (mNativeNSHandle == 0) {
            throw new IllegalArgumentException("The CloudDBZone has not been created or opened.");
        }
    }

    /**
     * This throws JSONException if "queryConditions", "conditionType" or an integer "fieldType"
     * cannot be read. subscribeSnapshot turns that into an IllegalArgumentException.
     */
    private void checkSubscribeQuery(String queryCondition) throws JSONException {
        JSONObject queryObject = new JSONObject(queryCondition);
        JSONArray queryConditions = queryObject.getJSONArray("queryConditions");
        int queryConditionsSize = queryConditions.length();

        // The lower bound tests the raw array length, so precondition entries count toward it. An
        // empty "queryConditions" array fails here.
        checkSubscribeQueryCondition(queryConditionsSize < MIN_SUBSCRIBE_FIELD_COUNT);

        int validFieldCount = 0;
        for (int index = 0; index < queryConditionsSize; ++index) {
            JSONObject condition = queryConditions.getJSONObject(index);
            // Precondition-type entries are skipped. They are neither checked as EqualTo nor
            // counted toward the limit of 5.
            if (Precondition.conditionTypes.contains(condition.getString("conditionType"))) {
                continue;
            }
            if (!"EqualTo".equals(condition.getString("conditionType"))) {
                throw new IllegalArgumentException("Invalid query object. Only support EqualTo condition.");
            }
            // A missing or null fieldType is accepted. Only an explicit Text type is rejected.
            if (!condition.isNull("fieldType")) {
                if (FieldType.OBJECT_FIELD_TYPE_TEXT.getValue() == condition.getInt("fieldType")) {
                    throw new IllegalArgumentException("Invalid query object. Not support EqualTo condition on Text field.");
                }
            }
            // Only EqualTo conditions are counted. With six of them the counter reaches 6 on the
            // sixth and the check throws, however many preconditions are mixed in.
            checkSubscribeQueryCondition(++validFieldCount > MAX_SUBSCRIBE_FIELD_COUNT);
        }
    }

    private void checkSubscribeQueryCondition(boolean errorCondition) {
        if (errorCondition) {
            throw new IllegalArgumentException("Invalid query object. Only support 1 to 5 conditions.");
        }
    }

    private Task<Number> executeAggregateQuery(final CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery,
        final String fieldName, final CloudDBZoneQuery.CloudDBZoneQueryPolicy policy,
        final AggregateQueryType aggregateQueryType) {

        // Null arguments throw synchronously on the caller's thread. Failures after this point
        // surface through the Task.
        verifyAggregateQueryParameter(cloudDBZoneQuery, fieldName, policy);
        return Tasks.callInBackground(new Callable<Number>() {
            @Override
            public Number call() throws Exception {
                // The handle is checked on the background thread as well as at call time. This way
                // a zone released after the Task was created still fails with "not created or
                // opened" instead of reaching native code with handle 0.
                checkCloudDBZoneHandle();
                FetchRequest fetchRequest = null;
                try {
                    boolean isNeedEncrypt = isNeedEncrypt(mCloudDBZoneConfig, policy);
                    fetchRequest = cloudDBZoneQuery.getAggregateFetchRequest(fieldName, aggregateQueryType, mRegionName,
                        mNativeNSHandle, isNeedEncrypt);

                    CloudDBZoneQuery.AggregateQueryResult<Number> aggregateQueryResult =
                        aggregateQuery(fieldName, cloudDBZoneQuery, fetchRequest, policy, aggregateQueryType);
                    return aggregateQueryResult.getNumberResult();
                } catch (AGConnectCloudDBException e) {
                    // INDEX_NOT_FOUND is rewritten with the index text and the aggregate name.
                    // Every other error code passes through unchanged.
                    throw modifyQueryExceptionMessage(cloudDBZoneQuery, aggregateQueryType.getName(), e);
                } finally {
                    // fetchRequest stays null if getAggregateFetchRequest throws, so it is
                    // destroyed only if it was actually created.
                    if (fetchRequest != null) {
                        fetchRequest.destroy();
                    }
                }
            }
        });
    }

    private void generateNativeHandles(List<? extends CloudDBZoneObject> objectList, long[] nativeHandleList)
        throws AGConnectCloudDBException {

        int size = objectList.size();
        long objectListCapacity = 0;
        try {
            for (int index = 0; index < size; ++index) {
                CloudDBZoneObject object = objectList.get(index);
                // Each slot is filled in list order. If a later object throws, the slots after it
                // stay 0 and releaseObjects skips them. nativeHandleList must be at least
                // objectList.size() long.
                nativeHandleList[index] = object.generateDataMap(object);
                objectListCapacity += object.getObjectSize();
            }
        } catch (IllegalArgumentException e) {
            releaseObjects(nativeHandleList);
            throw e;
        }
        // The size cap applies only to a cloud-cache zone without persistence. In other modes
        // objectListCapacity is summed but never compared.
        boolean cacheMode = !mCloudDBZoneConfig.getPersistenceEnabled() &&
                            mCloudDBZoneConfig.getSyncProperty() == CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE;
        if (cacheMode && objectListCapacity > MAX_OBJECT_LIST_CAPACITY) {
            releaseObjects(nativeHandleList);
            throw new IllegalArgumentException("The capacity of objects exceeds the limit.");
        }
    }

    private Boolean getCloudDBZoneResult(Transaction.Function function)
        throws AGConnectCloudDBException{

        Transaction transaction = new Transaction(this);
        boolean transactionResult = false;
        int failedCount = 0;
        // The function is applied and the transaction run again while the native result is false,
        // up to MAX_FAILED_COUNT (5) attempts. If the native call returns false five times, the
        // method returns false. failedCount also grows on the attempt that succeeds, but the loop
        // ends on that success anyway.
        while (!transactionResult && failedCount < MAX_FAILED_COUNT) {
            try {
                // A false result from the caller's function ends the whole call with false and no
                // retry. The finally block still releases the transaction.
                if (!function.apply(transaction)) {
                    Log.w(TAG, "getCloudDBZoneResult: apply caller function failed, terminate transaction.");
                    return false;
                }
                transactionResult = getTransactionResult(transaction);
                failedCount++;
            } finally {
                // The transaction is released after every attempt, including the attempt where the
                // function returns false and the attempt that throws, so each retry starts from
                // the released state.
                transaction.release();
            }
        }
        return transactionResult;
    }

    private boolean getTransactionResult(Transaction transaction)
        throws AGConnectCloudDBException{
        // Sorting happens before verification and before the handles are built, so
        // nativeHandleList follows the sorted order of getNeedVerifyObjects.
        transaction.sortNeedVerifyObjects();
        verifyTransaction(transaction);

        List<CloudDBZoneObject> objectList = transaction.getNeedVerifyObjects();
        int objectListSize = objectList.size();
        long[] nativeHandleList = new long[objectListSize];
        boolean transactionResult = false;
        try {
            for (int index = 0; index < objectListSize; ++index) {
                CloudDBZoneObject object = objectList.get(index);
                nativeHandleList[index] = object.generateDataMap(object);
            }

            // Execute transaction.
            if (!transaction.isTransactionEmpty()) {
                transactionResult = nativeRunTransaction(mNativeNSHandle, nativeHandleList,
                    transaction.transactionList);
                // Handing the array to nativeRunTransaction passes ownership of these handles to
                // the native call, so the reference is dropped and the finally block's
                // releaseObjects returns early. If nativeRunTransaction throws, this line is
                // skipped and the handles are released. On the empty-transaction path they are
                // released too.
                nativeHandleList = null;
            } else {
                Log.i(TAG, "getTransactionResult: nothing need to execute in the transaction, transaction succeed.");
                transactionResult = true;
            }
        } finally {
            releaseObjects(nativeHandleList);
        }
        return transactionResult;
    }

    private boolean isNeedEncrypt(CloudDBZoneConfig cloudDBZoneConfig,
                                  CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {
        // localOnly with persistence -> unEncrypt
        // cloudCache without persistence -> unEncrypt, if from local only
        boolean isNeedEncrypt = !(!cloudDBZoneConfig.getPersistenceEnabled() &&
                cloudDBZoneConfig.getSyncProperty() == CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE &&
                policy == CloudDBZoneQuery.CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_LOCAL_ONLY);
        // Encryption is off in exactly two cases. The first is a cloud-cache zone without
        // persistence queried with POLICY_QUERY_FROM_LOCAL_ONLY. The second is a local-only zone
        // with persistence, whatever the policy. Every other combination returns true.
        return isNeedEncrypt && !(cloudDBZoneConfig.getSyncProperty() ==
                CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_LOCAL_ONLY && cloudDBZoneConfig.getPersistenceEnabled());
    }

    private AGConnectCloudDBException modifyQueryExceptionMessage(
        CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery, String aggregateQueryName,
        AGConnectCloudDBException e) {

        int errorCode = e.getCode();
        // The rewritten exception keeps the original error code. Only the message changes.
        if (errorCode == ErrorCode.INDEX_NOT_FOUND.getValue()) {
            String indexString = cloudDBZoneQuery.getIndexByQueryCondition();
            String detailMessage = buildErrorMsgForPaginateQuery(aggregateQueryName, indexString);
            return new AGConnectCloudDBException(detailMessage, errorCode);
        } else {
            return e;
        }
    }

    private void releaseObjects(long[] nativeHandleList) {
        if (nativeHandleList == null) {
            return;
        }

        for (long nativeHandleItem : nativeHandleList) {
            // Zero marks a slot that was never filled, so it is not passed to releaseNativeObject.
            // A null array is a no-op.
            if (nativeHandleItem != 0) {
                CloudDBZoneObject.releaseNativeObject(nativeHandleItem);
            }
        }
    }

    private void verifyAggregateQueryParameter(CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery,
        String fieldName, CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {

        Utils.checkNotNull(cloudDBZoneQuery, "CloudDBZoneQuery must not be null.");
        Utils.checkNotNull(policy, "Query policy must not be null.");
        Utils.checkNotNull(fieldName, "Field name must not be null.");
    }

    private void verifyObjectList(List<? extends CloudDBZoneObject> objectList) {
        Utils.checkNotNull(objectList, "The object list must not be null.");
        if (objectList.size() > MAX_OBJECT_LIST_SIZE) {
            throw new IllegalArgumentException("The size of object list exceeds the limit.");
        }

        if (!CloudDBZoneObjectUtil.isSameObjectType(objectList)) {
            throw new IllegalArgumentException("Only one object type is supported for batch operations.");
        }
    }

    private void verifyTransaction(Transaction transaction) {
        int objectListSize = 0;
        // This is a running total over UPSERT and DELETE entries only. Other operation types are
        // not counted. It throws as soon as the sum passes 1000. For example, an upsert of 600
        // objects followed by a delete of 500 fails on the delete entry, at 1100.
        for (AbstractMap.SimpleEntry<Integer, long[]> transactionListItem : transaction.transactionList) {
            if (transactionListItem.getKey() == Transaction.OperationType.UPSERT.getValue() ||
                transactionListItem.getKey() == Transaction.OperationType.DELETE.getValue()) {
                objectListSize += transactionListItem.getValue().length;
                if (objectListSize > MAX_OBJECT_LIST_SIZE) {
                    throw new IllegalArgumentException("The size of object list exceeds the limit.");
                }
            }
        }

        // Transaction payloads are capped at MAX_OBJECT_LIST_CAPACITY (2,097,152). Objects to be
        // verified get the larger MAX_QUERY_OBJECT_LIST_CAPACITY (5,242,880).
        if (transaction.getTransactionObjectsSize() > MAX_OBJECT_LIST_CAPACITY) {
            throw new IllegalArgumentException("The capacity of objects exceeds the limit.");
        }

        if (transaction.getNeedVerifyObjects().size() > MAX_OBJECT_LIST_SIZE) {
            throw new IllegalArgumentException("The size of object list to be verified exceeds the limit.");
        }

        if (transaction.getNeedVerifyObjectsSize() > MAX_QUERY_OBJECT_LIST_CAPACITY) {
            throw new IllegalArgumentException("The capacity of objects to be verified exceeds the limit.");
        }
    }

    /**
     * Queries the average value of the {@code fieldName} field of all {@code CloudDBZoneObject} objects that meet the
     * query criteria defined by the {@code CloudDBZoneQuery} object from the data source specified by
     * {@code CloudDBZoneQueryPolicy}.
     *
     * @param cloudDBZoneQuery an object of {@code CloudDBZoneQuery}.
     * @param fieldName name of a field to be queried.
     * @param policy an object of {@code CloudDBZoneQueryPolicy}.
     * @return Returns a {@code Task} object that is used to obtain the query result.<br>
     * {@link Task#getResult} returns the average value of the field, or 0 if no value is returned.
     */
    public Task<Double> executeAverageQuery(
        final CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery, final String fieldName,
        final CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {

        verifyAggregateQueryParameter(cloudDBZoneQuery, fieldName, policy);
        return Tasks.callInBackground(new Callable<Double>() {
            @Override
            public Double call() throws Exception {
                checkCloudDBZoneHandle();
                FetchRequest fetchRequest = null;
                try {
                    boolean isNeedEncrypt = isNeedEncrypt(mCloudDBZoneConfig, policy);
                    fetchRequest = cloudDBZoneQuery.getAggregateFetchRequest(fieldName, AggregateQueryType.AVG,
                        mRegionName, mNativeNSHandle, isNeedEncrypt);

                    CloudDBZoneQuery.AggregateQueryResult<Number> aggregateQueryResult =
                        aggregateQuery(fieldName, cloudDBZoneQuery, fetchRequest, policy, AggregateQueryType.AVG);
                    Number averageResult = aggregateQueryResult.getNumberResult();
                    // A null average becomes 0.0. This differs from executeCountQuery, which
                    // returns null for a null result.
                    double result = averageResult == null ? 0 : averageResult.doubleValue();
                    return result;
                } catch (AGConnectCloudDBException e) {
                    int errorCode = e.getCode();
                    if (errorCode == ErrorCode.INDEX_NOT_FOUND.getValue()) {
                        String indexString = cloudDBZoneQuery.getIndexByQueryCondition();
                        String detailMessage = buildErrorMsgForPaginateQuery(AggregateQueryType.AVG.getName(),
                                                                             indexString);
                        throw new AGConnectCloudDBException(detailMessage, errorCode);
                    } else {
                        throw e;
                    }
                } finally {
                    if (fetchRequest != null) {
                        fetchRequest.destroy();
                    }
                }
            }
        });
    }

    /**
     * Queries the number of {@code CloudDBZoneObject} objects that meet the query criteria defined by the
     * {@code CloudDBZoneQuery} object from the data source specified by {@code CloudDBZoneQueryPolicy}, with the
     * {@code fieldName} field being queried.
     *
     * @param cloudDBZoneQuery an object of {@code CloudDBZoneQuery}.
     * @param fieldName name of a field to be queried.
     * @param policy an object of {@code CloudDBZoneQueryPolicy}.
     * @return Returns a {@code Task} object that is used to obtain the query result.
     * {@link Task#getResult} returns the number of objects, or null if no value is returned.
     */
    public Task<Long> executeCountQuery(final CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery,
        final String fieldName, final CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {

        verifyAggregateQueryParameter(cloudDBZoneQuery, fieldName, policy);
        return Tasks.callInBackground(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                checkCloudDBZoneHandle();
                FetchRequest fetchRequest = null;
                try {
                    boolean isNeedEncrypt = isNeedEncrypt(mCloudDBZoneConfig, policy);
                    fetchRequest = cloudDBZoneQuery.getAggregateFetchRequest(fieldName, AggregateQueryType.COUNT,
                        mRegionName, mNativeNSHandle, isNeedEncrypt);

                    CloudDBZoneQuery.AggregateQueryResult<Number> aggregateQueryResult =
                        aggregateQuery(fieldName, cloudDBZoneQuery, fetchRequest, policy, AggregateQueryType.COUNT);
                    Number countResult = aggregateQueryResult.getNumberResult();
                    // A null count stays null instead of becoming 0.
                    return countResult == null ? null : countResult.longValue();
                } catch (AGConnectCloudDBException e) {
                    throw modifyQueryExceptionMessage(cloudDBZoneQuery, AggregateQueryType.COUNT.getName(), e);
                } finally {
                    if (fetchRequest != null) {
                        fetchRequest.destroy();
                    }
                }
            }
        });
    }

    /**
     * Deletes a list of {@code CloudDBZoneObject} objects of one type.
     *
     * @param objectList an object list of {@code CloudDBZoneObject}.
     * @return Returns a {@code Task} object that is used to obtain the result.<br>
     * {@link Task#getResult} returns the number of deleted objects.
     */
    public Task<Integer> executeDelete(final List<? extends CloudDBZoneObject> objectList) {
        // List checks run on the caller's thread, so a null, oversized (over 1000) or mixed-type
        // list throws here instead of failing the returned Task.
        verifyObjectList(objectList);
        return Tasks.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                checkCloudDBZoneHandle();
                // The empty check comes after the handle check. An empty list on a closed zone
                // therefore still throws, while on an open zone it returns 0 without a native
                // call.
                if (objectList.isEmpty()) {
                    Log.w(TAG, "executeDelete: the object list is empty.");
                    return 0;
                }
                long[] nativeHandlers = new long[objectList.size()];
                // Taking the type name from the first element relies on verifyObjectList having
                // rejected lists with more than one object type.
                String objectTypeName = objectList.get(0).getObjectTypeName();
                generateNativeHandles(objectList, nativeHandlers);
                Log.i(TAG, "executeDelete: before nativeDelete!");
                int result = nativeDelete(mNativeNSHandle, objectTypeName, nativeHandlers);
                Log.i(TAG, "executeDelete: after nativeDelete!");
                return result;
            }
        });
    }

    /**
     * Queries the maximum value of the {@code fieldName} field of all {@code CloudDBZoneObject} objects that meet the
     * query criteria defined by the {@code CloudDBZoneQuery} object from the data source specified by
     * {@code CloudDBZoneQueryPolicy}.
     *
     * @param cloudDBZoneQuery an object of {@code CloudDBZoneQuery}.
     * @param fieldName name of a field to be queried.
     * @param policy an object of {@code CloudDBZoneQueryPolicy}.
     * @return Returns a {@code Task} object that is used to obtain the query result.<br>
     * {@link Task#getResult} returns the maximum value of the field.
     */
    public Task<Number> executeMaximumQuery(final CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery,
        final String fieldName, final CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {

        return executeAggregateQuery(cloudDBZoneQuery, fieldName, policy, AggregateQueryType.MAX);
    }

    /**
     * Queries the minimum value of the {@code fieldName} field of all {@code CloudDBZoneObject} objects that meet the
     * query criteria defined by the {@code CloudDBZoneQuery} object from the data source specified by
     * {@code CloudDBZoneQueryPolicy}.
     *
     * @param cloudDBZoneQuery an object of {@code CloudDBZoneQuery}.
     * @param fieldName name of a field to be queried.
     * @param policy an object of {@code CloudDBZoneQueryPolicy}.
     * @return Returns a {@code Task} object that is used to obtain the query result.<br>
     * {@link Task#getResult} returns the minimum value of the field.
     */
    public Task<Number> executeMinimalQuery(final CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery,
        final String fieldName, final CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {

        return executeAggregateQuery(cloudDBZoneQuery, fieldName, policy, AggregateQueryType.MIN);
    }

    /**
     * Queries objects of a specified type from the data source specified by {@code CloudDBZoneQueryPolicy}.
     *
     * @param cloudDBZoneQuery an object of {@code CloudDBZoneQuery}.
     * @param policy an object of {@code CloudDBZoneQueryPolicy}.
     * @param <T> a specified type.
     * @return Returns a {@code Task} object that is used to obtain the query result.
     * {@link Task#getResult} returns a {@code CloudDBZoneSnapshot<T>} object that stores the query result.
     */
    public <T extends CloudDBZoneObject> Task<CloudDBZoneSnapshot<T>> executeQuery(
        final CloudDBZoneQuery<T> cloudDBZoneQuery, final CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {

        Utils.checkNotNull(cloudDBZoneQuery, "CloudDBZoneQuery must not be null.");
        Utils.checkNotNull(policy, "Query policy must not be null.");
        return Tasks.callInBackground(new Callable<CloudDBZoneSnapshot<T>>() {
            @Override
            public CloudDBZoneSnapshot<T> call() throws Exception {
                checkCloudDBZoneHandle();
                CloudDBZoneSnapshot<T> cloudDBZoneSnapshot = new CloudDBZoneSnapshot<>();
                boolean isNeedEncrypt = isNeedEncrypt(mCloudDBZoneConfig, policy);
                cloudDBZoneQuery.generateQueryCondition(mRegionName, mNativeNSHandle, isNeedEncrypt);
                FetchRequest fetchRequest = null;
                try {
                    fetchRequest = cloudDBZoneQuery.getFetchRequest();
                    long fetchHandle = fetchRequest.getFetchHandle();
                    CloudDBZoneObjectList<T> objectList = new CloudDBZoneObjectList<>(mRegionName, fetchHandle);
                    nativeQueryObjectList(mNativeNSHandle, fetchHandle, policy.getIndex(),
                                          objectList.getObjectListHandle(), cloudDBZoneSnapshot);
                    Log.i(TAG, "executeQuery: after native query.");
                    cloudDBZoneSnapshot.setSnapshotObjects(objectList);
                } catch (AGConnectCloudDBException e) {
                    // The empty name means the rewritten message has no aggregate name, only
                    // "query with pagination ...".
                    throw modifyQueryExceptionMessage(cloudDBZoneQuery, "", e);
                } finally {
                    if (fetchRequest != null) {
                        fetchRequest.destroy();
                    }
                }
                return cloudDBZoneSnapshot;
            }
        });
    }

    /**
     * Queries the objects of a specified type that have not been synchronized yet.
     * <p>
     * Query conditions with pagination are not supported.
     *
     * @param cloudDBZoneQuery an object of {@code CloudDBZoneQuery}.
     * @param <T> a specified type.
     * @return Returns a {@code Task} object that is used to obtain the query result.
     * {@link Task#getResult} returns a {@code CloudDBZoneSnapshot<T>} object that stores the query result.
     */
    public <T extends CloudDBZoneObject> Task<CloudDBZoneSnapshot<T>> executeQueryUnsynced(
        final CloudDBZoneQuery<T> cloudDBZoneQuery) {

        Utils.checkNotNull(cloudDBZoneQuery, "CloudDBZoneQuery must not be null.");
        return Tasks.callInBackground(new Callable<CloudDBZoneSnapshot<T>>() {
            @Override
            public CloudDBZoneSnapshot<T> call() throws Exception {
                checkCloudDBZoneHandle();
                CloudDBZoneSnapshot<T> cloudDBZoneSnapshot = null;
                FetchRequest fetchRequest = null;
                try {
                    // This is checked inside the try block, so the finally block runs with
                    // fetchRequest still null and nothing is destroyed.
                    if (cloudDBZoneQuery.getPaginateFlag()) {
                        throw new IllegalArgumentException("The query condition of pagination does not " +
                                                           "support query of unsynchronized objects.");
                    }
                    cloudDBZoneQuery.checkQueryConditionValidity();
                    fetchRequest = cloudDBZoneQuery.getFetchRequest();
                    long fetchHandle = fetchRequest.getFetchHandle();
                    CloudDBZoneObjectList<T> objectList = new CloudDBZoneObjectList<>(mRegionName, fetchHandle);
                    nativeQueryUnsynced(mNativeNSHandle, fetchHandle, objectList.getObjectListHandle());
                    cloudDBZoneSnapshot = new CloudDBZoneSnapshot<>();
                    cloudDBZoneSnapshot.setSnapshotObjects(objectList);
                    cloudDBZoneSnapshot.setIsFromCloud(false);
                    // Pending writes are reported exactly when at least one unsynchronized object
                    // was found. These results never count as from the cloud.
                    cloudDBZoneSnapshot.setHasPendingWrites(objectList.size() != 0);
                } finally {
                    if (fetchRequest != null) {
                        fetchRequest.destroy();
                    }
                }
                return cloudDBZoneSnapshot;
            }
        });
    }

    /**
     * Queries the current server status. Not supported in CLOUDDBZONE_LOCAL_ONLY mode.
     *
     * @return Returns a {@code Task} object that is used to obtain the query result.<br>
     * {@link Task#getResult} returns a {@code ServerStatus} object.
     */
    public Task<ServerStatus> executeServerStatusQuery() {
        // The local-only check throws synchronously. This method does not check the zone handle
        // before calling native code.
        if (mCloudDBZoneConfig.getSyncProperty() == CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_LOCAL_ONLY) {
            throw new IllegalArgumentException("Cannot query the server status in CLOUDDBZONE_LOCAL_ONLY mode.");
        }
        return Tasks.callInBackground(new Callable<ServerStatus>() {
            @Override
            public ServerStatus call() throws Exception {
                ServerStatus serverStatus = ServerStatus.build();
                nativeServerStatusQuery(mNativeNSHandle, serverStatus);
                return serverStatus;
            }
        });
    }

    /**
     * Queries the sum of the {@code fieldName} field of all {@code CloudDBZoneObject} objects that meet the query
     * criteria defined by the {@code CloudDBZoneQuery} object from the data source specified by
     * {@code CloudDBZoneQueryPolicy}.
     *
     * @param cloudDBZoneQuery an object of {@code CloudDBZoneQuery}.
     * @param fieldName name of a field to be queried.
     * @param policy an object of {@code CloudDBZoneQueryPolicy}.
     * @return Returns a {@code Task} object that is used to obtain the query result.<br>
     * {@link Task#getResult} returns the sum of the field.
     */
    public Task<Number> executeSumQuery(final CloudDBZoneQuery<? extends CloudDBZoneObject> cloudDBZoneQuery,
        final String fieldName, final CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {

        return executeAggregateQuery(cloudDBZoneQuery, fieldName, policy, AggregateQueryType.SUM);
    }

    /**
     * Inserts or updates a list of {@code CloudDBZoneObject} objects of one type.
     * <p>
     * A maximum of 1000 objects can be upserted at a time. For cloud cache instances without persistence,
     * {@code objectList} cannot exceed 2 MB.
     *
     * @param objectList an object list of {@code CloudDBZoneObject}.
     * @return Returns a {@code Task} object that is used to obtain the result.<br>
     * {@link Task#getResult} returns the number of upserted objects.
     */
    public Task<Integer> executeUpsert(final List<? extends CloudDBZoneObject> objectList) {
        verifyObjectList(objectList);
        return Tasks.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                checkCloudDBZoneHandle();
                // Same order as executeDelete: handle check first, then 0 for an empty list with
                // no native call.
                if (objectList.isEmpty()) {
                    Log.w(TAG, "executeUpsert: objectList is empty when executeUpsert!");
                    return 0;
                }
                long[] nativeHandlers = new long[objectList.size()];
                String objectTypeName = objectList.get(0).getObjectTypeName();
                generateNativeHandles(objectList, nativeHandlers);
                Log.i(TAG, "executeUpsert: before nativeUpsert!");
                int upsertCount = nativeUpsert(mNativeNSHandle, objectTypeName, nativeHandlers);
                Log.i(TAG, "executeUpsert: after nativeUpsert!");
                return upsertCount;
            }
        });
    }

    /**
     * Deletes a {@code CloudDBZoneObject} object.
     *
     * @param object an object of {@code CloudDBZoneObject}.
     * @return Returns a {@code Task} object that is used to obtain the result.<br>
     * {@link Task#getResult} returns the number of deleted objects.
     */
    public Task<Integer> executeDelete(final CloudDBZoneObject object) {
        Utils.checkNotNull(object, "CloudDBZoneObject must not be null.");
        // Wrapping the object in a one-element list sends it through the same checks and native
        // path as batch deletes. The null check is needed here because the list checks do not look
        // at elements.
        List<CloudDBZoneObject> objectList = new ArrayList<>(1);
        objectList.add(object);
        return executeDelete(objectList);
    }

    /**
     * Inserts or updates a {@code CloudDBZoneObject} object.
     * <p>
     * For cloud cache instances without persistence, the object cannot exceed 2 MB.
     *
     * @param object an object of {@code CloudDBZoneObject}.
     * @return Returns a {@code Task} object that is used to obtain the result.<br>
     * {@link Task#getResult} returns the number of upserted objects.
     */
    public Task<Integer> executeUpsert(final CloudDBZoneObject object) {
        Utils.checkNotNull(object, "CloudDBZoneObject must not be null.");
        // Same as single-object delete: a null object is rejected before it can be wrapped into a
        // list.
        List<CloudDBZoneObject> objectList = new ArrayList<>(1);
        objectList.add(object);
        return executeUpsert(objectList);
    }

    /**
     * Obtains the CloudDBZone configuration object.
     *
     * @return {@link CloudDBZoneConfig}
     */
    public CloudDBZoneConfig getCloudDBZoneConfig() {
        return mCloudDBZoneConfig;
    }

    String getID() {
        return mCloudDBZoneID;
    }

    boolean hasSnapshot() {
        return !listenerHandlers.isEmpty();
    }

    void releaseNSResources() {
        // After this, any operation that calls checkCloudDBZoneHandle fails until a handle is set
        // again.
        mNativeNSHandle = 0;
        mCloudDBZoneID = null;
    }

    void remove(ListenerHandler listenerHandler) {
        listenerHandlers.remove(listenerHandler);
    }

    /**
     * Performs a transaction. Supported only in cloud cache mode.
     *
     * @param function an object of {@code Function}.
     * @return Returns a {@code Task} object that is used to obtain the result.<br>
     * {@link Task#getResult} returns whether the transaction succeeded.
     */
    public Task<Boolean> runTransaction(final Transaction.Function function) {
        Utils.checkNotNull(function, "Function must not be null.");

        // The mode check throws synchronously. Only the handle check and the retry loop run in the
        // background.
        if (mCloudDBZoneConfig.getSyncProperty() != CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE) {
            throw new IllegalArgumentException("Transaction is supported only in cloud cache mode.");
        }

        return Tasks.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                checkCloudDBZoneHandle();
                return getCloudDBZoneResult(function);
            }
        });
    }

    /**
     * Subscribes to snapshots of objects of a specified type that meet the query criteria.
     * Supported only in cloud cache mode.
     *
     * @param <T> a specified type.
     * @param cloudDBZoneQuery an object of {@code CloudDBZoneQuery}.
     * @param policy an object of {@code CloudDBZoneQueryPolicy}.
     * @param listener an object of {@code OnSnapshotListener}.
     * @return a {@code ListenerHandler} for the registered listener.
     */
    public <T extends CloudDBZoneObject> ListenerHandler subscribeSnapshot(CloudDBZoneQuery<T> cloudDBZoneQuery,
       CloudDBZoneQuery.CloudDBZoneQueryPolicy policy, OnSnapshotListener<T> listener) throws AGConnectCloudDBException{
        Utils.checkNotNull(cloudDBZoneQuery, "CloudDBZoneQuery must not be null.");
        Utils.checkNotNull(listener, "Listener must not be null.");
        Utils.checkNotNull(policy, "Query policy must not be null.");

        // Unlike the query methods, subscription runs entirely on the caller's thread and returns
        // a handler directly, not a Task.
        if (mCloudDBZoneConfig.getSyncProperty() != CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE) {
            throw new IllegalArgumentException("Snapshot only support cloud cache mode.");
        }

        // Subscriptions must be able to reach the cloud, so the local-only policy is rejected
        // before any native work.
        if (policy == CloudDBZoneQuery.CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_LOCAL_ONLY) {
            throw new IllegalArgumentException("Invalid query policy because " +
                "POLICY_QUERY_FROM_LOCAL_ONLY is not supported.");
        }

        checkCloudDBZoneHandle();
        boolean isNeedEncrypt = isNeedEncrypt(mCloudDBZoneConfig, policy);
        cloudDBZoneQuery.generateQueryCondition(mRegionName, mNativeNSHandle, isNeedEncrypt);

        FetchRequest fetchRequest = cloudDBZoneQuery.getFetchRequest();
        try {
            checkSubscribeQuery(fetchRequest.getQueryCondition());
        } catch (JSONException e) {
            // Any JSON read failure during condition checking is reported as an
            // IllegalArgumentException with no message.
            fetchRequest.destroy();
            throw new IllegalArgumentException();
        } catch (IllegalArgumentException e) {
            fetchRequest.destroy();
            throw e;
        }

        fetchRequest.generateSnapshotCondition();
        // This is a one-element out-parameter that nativeAddSnapshotListener fills with the new
        // listener's ID.
        String[] listenerID = new String[1];
        nativeAddSnapshotListener(mNativeNSHandle, fetchRequest.getFetchHandle(), policy.getIndex(), listener,
                                                      listenerID);

        ListenerHandler listenerHandler = new ListenerHandler(mRegionName, mNativeNSHandle, listenerID[0], callBack);
        // The handler stays in this list until callBack or remove() takes it out. hasSnapshot()
        // reports true while any handler remains.
        listenerHandlers.add(listenerHandler);
        return listenerHandler;
    }

    private native void nativeAddSnapshotListener(long nativeNSHandle, long nativeFetchRequestHandle, int cloudDBZoneQueryPolicy,
                                        OnSnapshotListener<? extends CloudDBZoneObject> listener, String[] listenerID)
                                        throws AGConnectCloudDBException;

    private native void nativeAggregateQuery(long nsHandle, long fetchHandle,
                                             String fieldName, int policyIndex, int aggregateQueryType,
                                             CloudDBZoneQuery.AggregateQueryResult<? extends Number> aggregateQueryResult)
                                             throws AGConnectCloudDBException;

    private native int nativeDelete(long nsHandle, String objectTypeName, long[] nativeHandlers)
        throws AGConnectCloudDBException;

    private native void nativeQueryObjectList(long nsHandle, long fetchHandle, int queryPolicy,
                                              long objectListHandle, CloudDBZoneSnapshot<?> cloudDBZoneSnapshot)
        throws AGConnectCloudDBException;

    private native void nativeQueryUnsynced(long nsHandle, long fetchHandle, long objectListHandle)
        throws AGConnectCloudDBException;

    private native boolean nativeRunTransaction(long nsHandle, long[] nativeHandlers,
                                                List<AbstractMap.SimpleEntry<Integer, long[]>> transactionList)
        throws AGConnectCloudDBException;

    private native void nativeServerStatusQuery(long nsHandle, ServerStatus serverStatus)
        throws AGConnectCloudDBException;

    private native int nativeUpsert(long nsHandle, String objectTypeName, long[] nativeHandlers)
        throws AGConnectCloudDBException;
}
