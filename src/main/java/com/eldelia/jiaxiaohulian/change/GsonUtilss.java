package com.eldelia.jiaxiaohulian.change;

import com.google.gson.Gson;

public class GsonUtilss {
    /**
     * 把json转化为pojo
     *
     * @param json
     *            json字符串
     * @param pojo
     *            pojo的Class对象
     * @return T
     */
    public static <T> T json2bean(String json, Class<T> pojo) {
        Gson gson = new Gson();
        return gson.fromJson(json, pojo);
    }

}
