/*
 * Immutable pair of exam name and weightage strings, filled from server JSON or the cached table
 * and shown by the list adapters.
 */
package com.jalrovex.sandeep.jaiacademy;

public class ExaminationClass {

    private String ExamName;
    private String Weightage;
    public ExaminationClass(
            String ExamName,
            String Weightage
    )
    {
        this.ExamName=ExamName;
        this.Weightage=Weightage;
    }
    public String getExamName() {
        return ExamName;
    }

    public String getWeightage()
    {
        return Weightage;
    }

}
