package com.example.myapplication.ui.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AttitudeCalculatorTest {
    /**
     * With x and y at ±1 and z at ±√2, the horizontal and vertical parts are both √2, so the plane
     * tilts 45°.
     */
    private static final double SQRT2 = Math.sqrt(2);

    @Test
    public void headingPitchRollInDegreesOrRadiansGiveTheSamePlane() {
        // Phone pointing 030°, right edge tilted 30° down: the plane dips 30° toward 120°, strike N30°E.
        AttitudeCalculator.Attitude degrees = AttitudeCalculator.calAttitudeFromHeadingRoll(30, 0, 30, true);
        // The strike is the dip direction minus 90°: 120 − 90 = 30, written N30°E.
        assertEquals("120°∠30°", degrees.getStr1());
        assertEquals("N30°E/30°SE", degrees.getStr2());
        // toString joins the two strings with a newline.
        assertEquals("120°∠30°\nN30°E/30°SE", degrees.toString());

        AttitudeCalculator.Attitude radians = AttitudeCalculator.calAttitudeFromHeadingRoll(
                Math.toRadians(30), 0, Math.toRadians(30), false);
        // The last argument says whether the angles are degrees. Radians passed with false must
        // give the same text.
        assertEquals(degrees.toString(), radians.toString());
    }

    /**
     * The strike for dip direction 250° is 250 + 90 = 340°, written N20°W.
     */
    @Test
    public void phoneLyingFaceDownIsTurnedFaceUp() {
        // Face down (roll 180°), top edge pointing 250° and tilted 30° down: the plane dips 30° toward 250°.
        assertEquals("250°∠30°\nN20°W/30°SW",
                AttitudeCalculator.calAttitudeFromHeadingRoll(250, 30, 180, true).toString());
    }

    @Test
    public void normalPointingUpOrDownGivesTheSamePlane() {
        // A normal leaning south-west at 45°: the plane dips 45° toward 225°, strike N45°W.
        AttitudeCalculator.Attitude up = AttitudeCalculator.calAttitudeFromNormal(
                new AttitudeCalculator.Vector(-1, -1, SQRT2));
        assertEquals("225°∠45°\nN45°W/45°SW", up.toString());
        AttitudeCalculator.Attitude down = AttitudeCalculator.calAttitudeFromNormal(
                new AttitudeCalculator.Vector(1, 1, -SQRT2));
        // A normal and its negative describe one plane, so the sign of z does not matter.
        assertEquals(up.toString(), down.toString());
    }

    @Test
    public void rotatePointEnuTurnsThePhoneTopIntoEastNorthUp() {
        // The phone's top (0, 1, 0), heading east and tilted 30° down, points east and 30° below the horizon,
        // however far the phone is rolled about that edge.
        double[] top = AttitudeCalculator.rotatePointEnu(new double[] {0, 1, 0}, 90, 30, 40, true);
        // Expected east cos 30° ≈ 0.866, north 0, up −sin 30° = −0.5. Roll 40° turns the phone
        // about the top edge, which stays put.
        assertArrayEquals(new double[] {Math.cos(Math.toRadians(30)), 0, -0.5}, top, 1e-9);
    }

    @Test
    public void levelPlaneHasNoDip() {
        // A level plane gets strike N0°E and dip 0° with no quadrant letters.
        assertEquals("N0°E/0°", AttitudeCalculator.calAttitudeFromHeadingRoll(75, 0, 0, true).getStr2());
    }

    /**
     * The dip follows the horizontal part of the upward normal, with x east and y north: (1, 1)
     * dips NE.
     */
    @Test
    public void dipQuadrantLetters() {
        // South-west is in normalPointingUpOrDownGivesTheSamePlane.
        assertEquals("N45°W/45°NE", AttitudeCalculator.calAttitudeFromNormal(
                new AttitudeCalculator.Vector(1, 1, SQRT2)).getStr2());
        assertEquals("N45°E/45°SE", AttitudeCalculator.calAttitudeFromNormal(
                new AttitudeCalculator.Vector(1, -1, SQRT2)).getStr2());
        assertEquals("N45°E/45°NW", AttitudeCalculator.calAttitudeFromNormal(
                new AttitudeCalculator.Vector(-1, 1, SQRT2)).getStr2());

        // Pointing north with the top edge tilted 30° down: the plane dips due north, 360° wraps to 0°.
        AttitudeCalculator.Attitude north = AttitudeCalculator.calAttitudeFromHeadingRoll(0, 30, 0, true);
        // Due north is printed as 360°, and its strike as N90°E.
        assertEquals("360°∠30°\nN90°E/30°NE", north.toString());
    }
}
