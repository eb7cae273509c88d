/*
 * Looks up a student by the IntelligentEducation value and onlyCode, then routes on the first
 * record returned. The routing happens only when the server reports resultCode "0" with a
 * non-empty list. An isHaveXueJi of "1" opens a fixed mini program page through MiniProgramHelper.
 * "0" hands the student's onlyCode and the caller's ids to toJianRongWebPage. Any other value
 * shows a 请联系管理员 toast. Implementers supply the web-page step by overriding toJianRongWebPage.
 */
package com.eldelia.jiaxiaohulian.fragment.main;

import android.content.Context;
import android.widget.Toast;

import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.model.JiangRongHuiXueModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.MiniProgramHelper;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

public interface IJianRong {
        default void toJianRongHuiXue(Context context, String IntelligentEducation, String onlyCode,
                                      String schooledId, String studetId, String classId,
                                      String gradeId, String studentName, String schoolId) {
                // Only IntelligentEducation and onlyCode go into the request; the other arguments
                // are captured by the callback and used only on the "0" branch.
                RequestCenter.getStudentInfoByschoolIdAndonlyCode(IntelligentEducation, onlyCode, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                                JiangRongHuiXueModel studentInfo = (JiangRongHuiXueModel) responseObj;
                                if (studentInfo.getResultCode().equals("0")&&!studentInfo.getData().isEmpty()){
                                        JiangRongHuiXueModel.Student student = studentInfo.getData().get(0);
                                        if (student.getIsHaveXueJi().equals("1")){
                                                MiniProgramHelper.getInstance().toMiniProgram(context,"gh_24196a6d6407","pages/home/home");
                                        }else if (student.getIsHaveXueJi().equals("0")){
                                                toJianRongWebPage(student.getOnlyCode(),schooledId,studetId,classId,gradeId,studentName,schoolId);
                                        }else {
                                                Toast.makeText(context,"请联系管理员",Toast.LENGTH_SHORT).show();
                                        }
                                }
                        }
                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                });


        }


        /**
         * Hook for the "0" branch; the default body does nothing, so without an override that
         * branch has no visible effect.
         */
        default void toJianRongWebPage(String onlyCode, String schooledId, String studetId,
                                       String classId, String gradeId, String studentName,
                                       String schoolId){
        }


}
