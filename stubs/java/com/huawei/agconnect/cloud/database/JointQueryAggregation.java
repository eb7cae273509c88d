// Stand-in for the Cloud DB SDK (outside code, not served): the aggregate entry of a query (average, count, maximum,
// minimum or sum of a field).
package com.huawei.agconnect.cloud.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

class JointQueryAggregation<T extends CloudDBZoneObject> extends JointQuery {
    private final CloudDBZoneQuery<T> query;

    private final String fieldName;

    private final AggregateQueryType type;

    JointQueryAggregation(CloudDBZoneQuery<T> query, String fieldName, AggregateQueryType type) {
        this.query = query;
        this.fieldName = fieldName;
        this.type = type;
    }

    @Override
    void addTo(FetchRequest request) {
        Field field = CloudDBZoneObjectSchema.getFieldByName(fieldName, query.getClazz());
        FieldType fieldType = Utils.getFieldType(field.getGenericType().toString());
        boolean numeric = fieldType == FieldType.OBJECT_FIELD_TYPE_BYTE || fieldType == FieldType.OBJECT_FIELD_TYPE_SHORT
                || fieldType == FieldType.OBJECT_FIELD_TYPE_INT || fieldType == FieldType.OBJECT_FIELD_TYPE_LONG
                || fieldType == FieldType.OBJECT_FIELD_TYPE_FLOAT || fieldType == FieldType.OBJECT_FIELD_TYPE_DOUBLE;
        if (type != AggregateQueryType.COUNT && !numeric) {
            throw new IllegalArgumentException("The " + type.getName() + " query supports only numeric fields.");
        }
        try {
            query.putAggregateQueryConditions(new JSONObject().put("conditionType", type.getName())
                    .put("fieldName", fieldName));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /** The column the aggregate reads. */
    String getColumnName() {
        return CloudDBZoneObjectSchema.getMappingNameByName(fieldName, query.getClazz());
    }
}
