// Stand-in for the Cloud DB SDK (outside code, not served): makes the entries of a query. Each entry checks the
// query's rules (field exists, value fits the field's type, relations have a left side, groups pair up),
// appends its SQL piece and selection arguments to the fetch request and its JSON condition to the query.
package com.huawei.agconnect.cloud.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Date;

final class JointQueryUtils {
    private JointQueryUtils() {
    }

    /** The quoted column name of a field. */
    static String quoteFieldName(String fieldName) {
        return "\"" + fieldName + "\"";
    }

    /** AND, OR, or the start or end of a group. */
    static JointQuery relation(final CloudDBZoneQuery<?> query, final RelationType relationType) {
        return new JointQuery() {
            @Override
            void addTo(FetchRequest request) {
                query.checkAllQueryTypeCount();
                StringBuilder sql = request.getSqlRequest();
                QueryType last = query.getLastQueryType();
                switch (relationType) {
                    case AND:
                    case OR:
                        query.checkBaseQueryTypeBefore(relationType);
                        query.appendRelationType(sql, relationType);
                        query.isNeedAppendAnd(false);
                        break;
                    case BEGIN_GROUP:
                        appendAnd(query, sql);
                        sql.append(relationType.getSql());
                        query.isNeedAppendAnd(false);
                        query.appendAllGroupStr(relationType);
                        break;
                    default:
                        if (last == RelationType.AND || last == RelationType.OR || last == RelationType.BEGIN_GROUP) {
                            throw new IllegalArgumentException("near \"" + relationType.getName() + "\": syntax error.");
                        }
                        sql.append(relationType.getSql());
                        query.appendAllGroupStr(relationType);
                        break;
                }
                put(query, condition(relationType.getName(), null, null, null));
                query.setLastQueryType(relationType);
            }
        };
    }

    /** A sort (ORDER_BY_ASC, ORDER_BY_DESC) or a null test (IS_NULL, IS_NOT_NULL) on a field. */
    static JointQuery sortOrNullTest(final CloudDBZoneQuery<?> query, final String fieldName, final PredicateQueryType type) {
        if (type != PredicateQueryType.ORDER_BY_ASC && type != PredicateQueryType.ORDER_BY_DESC) {
            return predicate(query, fieldName, null, type);
        }
        return new JointQuery() {
            @Override
            void addTo(FetchRequest request) {
                query.checkAllQueryTypeCount();
                query.verifyQueryConditionTypeShouldNotAppearInGroup(PredicateQueryType.ORDER_BY.getName());
                query.verifyQueryConditionTypeShouldNotNearByOrAnd(PredicateQueryType.ORDER_BY.getName());
                CloudDBZoneObjectSchema.getFieldByName(fieldName, query.getClazz());
                StringBuilder order = request.getOrder();
                if (query.isSorted()) {
                    order.append(',');
                } else {
                    order.append(" order by ");
                    query.setSorted(true);
                    query.setPaginateOrderByType(type.getName());
                }
                order.append(quoteFieldName(fieldName)).append(' ').append(type.getName());
                query.addAllOrderBys(fieldName);
                put(query, condition(PredicateQueryType.ORDER_BY.getName(), fieldName, null, type.getName()));
                query.setLastQueryType(type);
            }
        };
    }

    /** A comparison of a field with a value (an array for IN). */
    static JointQuery predicate(final CloudDBZoneQuery<?> query, final String fieldName, final Object value,
            final PredicateQueryType type) {
        return new JointQuery() {
            @Override
            void addTo(FetchRequest request) {
                query.checkAllQueryTypeCount();
                Field field = CloudDBZoneObjectSchema.getFieldByName(fieldName, query.getClazz());
                FieldType fieldType = Utils.getFieldType(field.getGenericType().toString());
                boolean isLike = type == PredicateQueryType.BEGINS_WITH || type == PredicateQueryType.ENDS_WITH
                        || type == PredicateQueryType.CONTAINS;
                boolean isNullTest = type == PredicateQueryType.IS_NULL || type == PredicateQueryType.IS_NOT_NULL;
                if (isLike && fieldType != FieldType.OBJECT_FIELD_TYPE_STRING) {
                    throw new IllegalArgumentException(type.getName() + " supports only String fields.");
                }
                if (!isNullTest && value == null) {
                    throw new IllegalArgumentException("The value of " + type.getName() + " must not be null.");
                }
                StringBuilder sql = request.getSqlRequest();
                appendAnd(query, sql);
                sql.append(quoteFieldName(fieldName));
                Object jsonValue = null;
                if (isNullTest) {
                    sql.append(type == PredicateQueryType.IS_NULL ? " is null" : " is not null");
                } else if (type == PredicateQueryType.IN) {
                    int length = value.getClass().isArray() ? Array.getLength(value) : 0;
                    if (length == 0) {
                        throw new IllegalArgumentException("The value of In must be a non-empty array.");
                    }
                    JSONArray values = new JSONArray();
                    sql.append(" in (");
                    for (int i = 0; i < length; i++) {
                        Object item = checkType(fieldName, fieldType, Array.get(value, i));
                        sql.append(i == 0 ? "?" : ",?");
                        request.addSelectionArgs(plain(item));
                        values.put(plain(item));
                    }
                    sql.append(')');
                    jsonValue = values;
                } else {
                    Object plain = plain(checkType(fieldName, fieldType, value));
                    if (isLike) {
                        String text = (String) plain;
                        plain = type == PredicateQueryType.BEGINS_WITH ? text + "%"
                                : type == PredicateQueryType.ENDS_WITH ? "%" + text : "%" + text + "%";
                        sql.append(" like ?");
                        jsonValue = text;
                    } else {
                        sql.append(' ').append(operator(type)).append(" ?");
                        jsonValue = plain;
                    }
                    request.addSelectionArgs(plain);
                }
                put(query, condition(type.getName(), fieldName, fieldType, jsonValue));
                query.setLastQueryType(type);
            }
        };
    }

    /** A page bound: the query starts or ends at the given object in its sort order. */
    static <T extends CloudDBZoneObject> JointQuery pageBound(final CloudDBZoneQuery<T> query, final PaginateQueryType type,
            final T object) {
        return new JointQuery() {
            @Override
            void addTo(FetchRequest request) {
                Utils.checkNotNull(object, "The object of " + type.getName() + " must not be null.");
                if (query.isPaginate()) {
                    throw new IllegalArgumentException("A query takes only one of startAt, startAfter, endAt and endBefore.");
                }
                query.setPaginate(true);
                query.setPaginateObject(object);
                query.setPaginateType(type);
            }
        };
    }

    // Entries join with AND unless a relation or a group start came just before; like the query's own
    // pagination clause, the first entry starts with " and " too (the native layer puts its condition first).
    private static void appendAnd(CloudDBZoneQuery<?> query, StringBuilder sql) {
        query.appendRelationType(sql, RelationType.AND);
    }

    private static String operator(PredicateQueryType type) {
        switch (type) {
            case EQUAL_TO:
                return "=";
            case NOT_EQUAL_TO:
                return "!=";
            case GREATER_THAN:
                return ">";
            case GREATER_THAN_OR_EQUAL_TO:
                return ">=";
            case LESS_THAN:
                return "<";
            default:
                return "<=";
        }
    }

    /** The value, when its Java type is the field's type. */
    private static Object checkType(String fieldName, FieldType fieldType, Object value) {
        if (value == null || Utils.getFieldType("class " + value.getClass().getName()) != fieldType) {
            throw new IllegalArgumentException("The value of " + fieldName + " does not match the field type.");
        }
        return value;
    }

    /** The value as the native layer and the JSON condition take it. */
    private static Object plain(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Text) {
            return ((Text) value).get();
        }
        return value;
    }

    private static JSONObject condition(String conditionType, String fieldName, FieldType fieldType, Object value) {
        try {
            JSONObject condition = new JSONObject().put("conditionType", conditionType);
            if (fieldName != null) {
                condition.put("fieldName", fieldName);
            }
            if (fieldType != null) {
                condition.put("fieldType", fieldType.getCode());
            }
            if (value != null) {
                condition.put("value", value);
            }
            return condition;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private static void put(CloudDBZoneQuery<?> query, JSONObject condition) {
        query.putQueryConditions(condition);
    }
}
