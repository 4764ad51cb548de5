/*
 * Holds one subject's row of exam results as four strings: subject name, unit marks, marks and
 * grade. They are set once in the constructor and only read through getters. Nothing is checked,
 * so any value may be null or empty as passed in.
 */
package com.jalrovex.sandeep.jaiacademy;

public class ExamDetailsChildclass {

    private String SubjectName;
    private String UnitMarks;
    private String Marks;
    private String Grade;
    public ExamDetailsChildclass(
            String SubjectName,
            String UnitMarks,
            String Marks,
            String Grade
    )
    {
        this.SubjectName=SubjectName;
        this.UnitMarks=UnitMarks;
        this.Marks=Marks;
        this.Grade=Grade;
    }
    public String getSubjectName() {
        return SubjectName;
    }

    public String getUnitMarks()
    {
        return UnitMarks;
    }

    public String getMarks()
    {
        return Marks;
    }

    public String getGrade()
    {
        return Grade;
    }

}
