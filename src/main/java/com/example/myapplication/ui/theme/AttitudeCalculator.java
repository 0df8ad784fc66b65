/*
 * Turns phone orientation angles into an Attitude holding two angles in degrees, a third angle
 * offset from the first by 90°, and two display strings. calAttitudeFromHeadingRoll maps the phone
 * angles with mobileArgsToEnuArgs, builds a rotation matrix with rotationMatrixHeadingPitchRoll,
 * and rotates the unit z vector with it. It flips the result upward and passes it to
 * calAttitudeFromNormal. That method takes the horizontal direction's clockwise angle from +y
 * through Vector.angleToOtherOnXY and the tilt from the z component. The Attitude constructor then
 * derives the remaining fields and both strings.
 */
package com.example.myapplication.ui.theme;

import static java.lang.Math.PI;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

/**
 * Every method is static and keeps no state between calls.
 */
public class AttitudeCalculator {
    /**
     * 根据法向量计算姿态角
     * @param norm 法向量，已将方向归一化，z轴为正向量
     * @return Attitude 包含 qingxiang 和 qingjiao 字段，单位为度
     */
    public static Attitude calAttitudeFromNormal(Vector norm){
        // 从y轴方向旋转到法向量地平面内投影的角度（倾向）
        double qingxiang = (new Vector(0, 1, 0)).angleToOtherOnXY(new Vector(norm.x, norm.y, 0));
        // 倾角
        double qingjiao = PI / 2 - Math.asin(Math.max(-1., Math.min(1., norm.z / norm.length3D())));
        // 结果转换为度数
        return new Attitude(toDegrees(qingxiang), toDegrees(qingjiao));
    }

    /**
     * 将手机姿态角转换为ENU坐标系下的旋转角度。
     *
     * @param heading 手机航向角
     * @param pitch 手机俯仰角
     * @param roll 手机横滚角
     * @return 旋转值数组，长度为3
     */
    public static double[] mobileArgsToEnuArgs(double heading, double pitch, double roll) {
        double[] result = new double[3];
        // Heading passes through unchanged, while pitch and roll swap and change sign; for example
        // (30, 10, -5) yields {30, 5, -10}.
        double heading_enu = heading;
        // ENU下的俯仰角取手机横滚角的相反数，横滚角取手机俯仰角的相反数
        double pitch_enu = -roll;
        double roll_enu = -pitch;
        result[0] = heading_enu;
        result[1] = pitch_enu;
        result[2] = roll_enu;
        return result;
    }

    /**
     * 根据指定的旋转方式组合旋转矩阵。
     *
     * @param heading 航向角
     * @param pitch   俯仰角
     * @param roll    横滚角
     * @return 组合后的旋转矩阵 (3x3)
     */
    public static double[][] rotationMatrixHeadingPitchRoll(double heading, double pitch, double roll) {
        // 计算旋转矩阵各角度的正弦和余弦
        double cheading = Math.cos(heading);
        // Angles are taken as radians here; rotatePointEnu converts degrees before calling.
        double sheading = Math.sin(heading);
        double cpitch = Math.cos(pitch);
        double spitch = Math.sin(pitch);
        double croll = Math.cos(roll);
        // The sine signs differ per axis: Rz puts +sin in its top row, while Ry and Rx put -sin
        // above the diagonal. Below, the product is Rz·Rx·Ry, so when it is applied to a column
        // vector, Ry acts first.
        double sroll = Math.sin(roll);

        // 绕Z轴旋转（航向角）
        double[][] Rz = {
                {cheading, sheading, 0},
                {-sheading, cheading, 0},
                {0, 0, 1}
        };

        // 绕Y轴旋转（俯仰角）
        double[][] Ry = {
                {cpitch, 0, -spitch},
                {0, 1, 0},
                {spitch, 0, cpitch}
        };

        // 绕X轴旋转（横滚角）
        double[][] Rx = {
                {1, 0, 0},
                {0, croll, -sroll},
                {0, sroll, croll}
        };

        // 组合旋转矩阵，应用航向角、俯仰角和横滚角顺序
        return matrixMultiply(matrixMultiply(Rz, Rx), Ry);
    }

    /**
     * 计算两个矩阵的乘积。
     *
     * @param A 第一个矩阵
     * @param B 第二个矩阵
     * @return 两个矩阵的乘积
     */
    private static double[][] matrixMultiply(double[][] A, double[][] B) {
        // A and B must both be non-empty, because A[0] and B[0] are read. A needs as many columns
        // as B has rows.
        int m = A.length;
        int n = A[0].length;
        int p = B[0].length;
        double[][] C = new double[m][p];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < p; j++) {
                for (int k = 0; k < n; k++) {
                    // New double arrays start at 0.0, so this sum builds the dot product of row i
                    // of A and column j of B.
                    C[i][j] += A[i][k] * B[k][j];
                }
            }
        }
        return C;
    }

    /**
     * 使用矩阵乘法将矩阵应用到向量上。
     *
     * @param matrix 变换矩阵
     * @param vector 输入向量
     * @return 变换后的向量
     */
    private static double[] matrixVectorMultiply(double[][] matrix, double[] vector) {
        // The result has one entry per matrix row, and vector must hold at least matrix[0].length
        // entries.
        int m = matrix.length;
        int n = matrix[0].length;

        double[] result = new double[m];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                result[i] += matrix[i][j] * vector[j];
            }
        }
        return result;
    }

    /**
     * 根据航向角、俯仰角和横滚角旋转指定点。
     *
     * @param point  旋转点坐标
     * @param heading 航向角
     * @param pitch   俯仰角
     * @param roll    横滚角
     * @param isDegree 是否使用度为单位
     * @return 旋转后的点
     */
    public static double[] rotatePointEnu(double[] point, double heading, double pitch, double roll, boolean isDegree) {
        // The conversion runs before the ENU mapping, so the rotation matrix always receives
        // radians.
        if (isDegree) {
            heading = toRadians(heading);
            pitch = toRadians(pitch);
            roll = toRadians(roll);
        }

        double[] enuRotationAngles = mobileArgsToEnuArgs(heading, pitch, roll);
        double heading_enu = enuRotationAngles[0];
        double pitch_enu = enuRotationAngles[1];
        double roll_enu = enuRotationAngles[2];

        double[][] rotationMatrix = rotationMatrixHeadingPitchRoll(heading_enu, pitch_enu, roll_enu);

        // The result is a new array and point is not written to.
        return matrixVectorMultiply(rotationMatrix, point);
    }

    /**
     * 根据航向角和横滚角计算姿态角。
     *
     * @param heading   航向角
     * @param pitch     俯仰角
     * @param roll      横滚角
     * @param isDegree  是否使用度为单位
     * @return 计算后的姿态角
     */
    public static Attitude calAttitudeFromHeadingRoll(double heading, double pitch, double roll, boolean isDegree) {
        // Rotating (0, 0, 1) yields the third column of the rotation matrix; with all angles 0
        // that matrix is the identity, so the point stays (0, 0, 1).
        double[] point = new double[] {0, 0, 1};
        double[] transformedPoint = rotatePointEnu(point, heading, pitch, roll, isDegree);

        // Negating every component keeps the vector in the upper half-space; the Vector
        // constructor also does this whenever z < 0.
        if (transformedPoint[2] < 0) {
            transformedPoint[0] = -transformedPoint[0];
            transformedPoint[1] = -transformedPoint[1];
            transformedPoint[2] = -transformedPoint[2];
        }

        return calAttitudeFromNormal(new Vector(transformedPoint[0], transformedPoint[1], transformedPoint[2]));
    }

    /**
     * The constructor negates all three components when z < 0, so each Vector built through it,
     * including the results of add, sub, cross, div and scale, has z ≥ 0.
     */
    static class Vector {
        double x;
        double y;
        double z;

        public Vector(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            if (z < 0) {
                this.x = -x;
                this.y = -y;
                this.z = -z;
            }
        }

        public double[] toCoor() {
            return new double[]{x, y, z};
        }

        public double[] toCoor2D() {
            return new double[]{x, y};
        }

        public String toString() {
            return String.format("Vector(x=%.3f, y=%.3f, z=%.3f)", x, y, z);
        }

        public Vector add(Vector other) {
            return new Vector(this.x + other.x, this.y + other.y, this.z + other.z);
        }

        public Vector sub(Vector other) {
            return new Vector(this.x - other.x, this.y - other.y, this.z - other.z);
        }

        public double dot(Vector other) {
            return this.x * other.x + this.y * other.y + this.z * other.z;
        }

        public Vector cross(Vector other) {
            double x = this.y * other.z - this.z * other.y;
            double y = this.z * other.x - this.x * other.z;
            double z = this.x * other.y - this.y * other.x;
            return new Vector(x, y, z);
        }

        public Vector div(double scalar) {
            return new Vector(this.x / scalar, this.y / scalar, this.z / scalar);
        }

        public Vector scale(double scalar) {
            return new Vector(this.x * scalar, this.y * scalar, this.z * scalar);
        }

        public double length3D() {
            return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
        }

        public double length2D() {
            return Math.sqrt(this.x * this.x + this.y * this.y);
        }

        /**
         * Returns a vector in the xy plane that is perpendicular to (x, y) and lies on its
         * clockwise side; it is not normalised. For (1, 1) the result is (1, -1) and for (0, 1) it
         * is (1, 0). A zero vector reaches the last branch and gets (0, -1).
         */
        public Vector rightNormal() {
            double rx, ry, rz;
            if (this.x > 0 && this.y > 0) {
                rx = 1;
                ry = -this.x / this.y;
                rz = 0;
            } else if (this.x > 0 && this.y < 0) {
                rx = -1;
                ry = this.x / this.y;
                rz = 0;
            } else if (this.x < 0 && this.y < 0) {
                rx = -1;
                ry = this.x / this.y;
                rz = 0;
            } else if (this.x < 0 && this.y > 0) {
                rx = 1;
                ry = -this.x / this.y;
                rz = 0;
            } else if (this.x == 0 && this.y > 0) {
                rx = 1;
                ry = 0;
                rz = 0;
            } else if (this.x == 0 && this.y < 0) {
                rx = -1;
                ry = 0;
                rz = 0;
            } else if (this.y == 0 && this.x < 0) {
                rx = 0;
                ry = 1;
                rz = 0;
            } else {
                rx = 0;
                ry = -1;
                rz = 0;
            }
            return new Vector(rx, ry, rz);
        }

        public double angleToOtherOnXY(Vector other) {
            double dot = this.dot(other);
            double norm = this.length3D() * other.length3D();
            // The guard avoids dividing by zero, and acos returns an angle between 0 and π without
            // telling left from right.
            double angle = Math.acos(dot / (norm != 0 ? norm : 1));
            // A positive dot product with the right normal means other lies clockwise, so the
            // angle is kept; otherwise it becomes 2π minus the angle. From (0,1,0), east gives
            // π/2, west gives 3π/2 and due north gives 2π. A vertical normal gives other =
            // (0,0,0): acos(0) = π/2 and dot1 = 0, so the result is 3π/2.
            double dot1 = other.dot(this.rightNormal());
            if (dot1 > 0) {
                return angle;
            } else {
                return 2.0 * PI - angle;
            }
        }
    }

    /**
     * All fields are set once in the constructor and there are no setters.
     */
    public static class Attitude {
        double qingxiang;
        double qingjiao;
        double zouxiang;
        String str1;
        String str2;

        public Attitude(double qingxiang, double qingjiao) {
            this.qingxiang = qingxiang;
            this.qingjiao = qingjiao;
            // The offset is wrapped at most once, and only when it exceeds 360; for example 300
            // gives 390 and then 30, while exactly 270 gives 360, which stays 360.
            this.zouxiang = qingxiang + 90;
            if (this.zouxiang > 360) {
                this.zouxiang = this.zouxiang - 360;
            }
            this.initStr1Str2();
        }

        private void initStr1Str2() {
            // Both angles are rounded to whole degrees; for example 30.4 and 39.6 give "30°∠40°".
            this.str1 = String.format("%d°∠%d°",
                    (int) Math.round(this.qingxiang),
                    (int) Math.round(this.qingjiao));
            // Brings the first angle into [0, 360) before picking the quadrant letters; for
            // example 135 gives S and E.
            double qingxiang0360 = this.qingxiang;
            while (qingxiang0360 >= 360) {
                qingxiang0360 = qingxiang0360 - 360;
            }
            while (qingxiang0360 < 0) {
                qingxiang0360 = qingxiang0360 + 360;
            }
            if (qingxiang0360 < 0) {
                this.str2 = "倾向<0";
                return;
            }
            String EW, NS;
            if (qingxiang0360 < 90) {
                EW = "E";
                NS = "N";
            } else if (qingxiang0360 < 180) {
                EW = "E";
                NS = "S";
            } else if (qingxiang0360 < 270) {
                EW = "W";
                NS = "S";
            } else if (qingxiang0360 < 360) {
                EW = "W";
                NS = "N";
            } else {
                this.str2 = "倾向>360";
                return;
            }
            // The third angle is folded before the letters are chosen. Values above 270 stay as
            // they are, values in (180, 270] lose 180, and values in (90, 180] gain 180. Anything
            // still above 90 becomes 360 minus itself and takes "NW". Example: a first angle of 30
            // gives 120, then 300, then 60, which with a tilt of 40 makes "N60°W/40°NE".
            double cheng_zouxiang = this.zouxiang;
            String NSEW;
            if (cheng_zouxiang > 270) {
                // 大于270时保持不变
            } else if (cheng_zouxiang > 180) {
                cheng_zouxiang = cheng_zouxiang - 180;
            } else if (cheng_zouxiang > 90) {
                cheng_zouxiang = cheng_zouxiang + 180;
            }
            if (cheng_zouxiang <= 90) {
                NSEW = "NE";
            } else {
                cheng_zouxiang = 360 - cheng_zouxiang;
                NSEW = "NW";
            }
            this.str2 = NSEW.charAt(0) + String.format("%.0f", cheng_zouxiang) + "°" + NSEW.charAt(1) + "/" + (int) Math.round(this.qingjiao) + "°" + NS + EW;
            // A tilt that rounds to 0 replaces str2 with this fixed text.
            if ((int) Math.round(this.qingjiao) == 0) {
                this.str2 = "N0°E/0°";
            }
        }

        @Override
        public String toString() {
            return this.str1 + "\n" + this.str2;
        }

        public String getStr1() {
            return this.str1;
        }

        public String getStr2() {
            return this.str2;
        }
    }
}
