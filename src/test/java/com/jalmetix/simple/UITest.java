/*
 * Checks how UI turns its position and scale into a screen rect. The helper builds a fresh scene
 * and engine at 800 by 600, attaches a UI through Frames, sets its units and origin, computes
 * screen space and returns the global rect's edges. The test then runs one case per scale unit,
 * per position unit and per origin.
 */
package com.jalmetix.simple;

import static org.junit.Assert.assertArrayEquals;

import com.jalmetix.core.EngineInterface;
import com.jalmetix.core.Scene;
import com.jalmetix.math.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UITest {
    /**@return left, bottom, right, top on an 800x600 surface*/
    private static float[] rect(UI.MeasureUnit positionUnit, float x, float y, UI.MeasureUnit scaleUnit, float width, float height, UI.OriginType origin) {
        Scene scene = new Scene();
        EngineInterface engine = new EngineInterface(scene, null);
        // The surface size is set before the UI is measured, since every unit but PIXEL is taken
        // from these 800 and 600.
        engine.onSurfaceChanged(null, 800, 600);
        UI ui = new UI();
        Frames.add(scene, x, y, width, height, ui);
        ui.positionUnit = positionUnit;
        ui.scaleUnit = scaleUnit;
        ui.originType = origin;
        // The units and origin are set before this call, so the rect it computes uses them.
        ui.calculateScreenSpace();
        Rect rect = ui.getGlobalRect();
        return new float[]{rect.left, rect.bottom, rect.right, rect.top};
    }

    @Test
    public void screenSpaceForEachUnitAndOrigin() {
        UI.MeasureUnit pixel = UI.MeasureUnit.PIXEL;
        UI.OriginType bottomLeft = UI.OriginType.BOTTOM_LEFT;
        // scale units: a share of the screen side, in percent
        assertArrayEquals(new float[]{0, 0, 400, 60}, rect(pixel, 0, 0, UI.MeasureUnit.PERCENTAGE, 50, 10, bottomLeft), 0.01f);
        // MAX_SCREEN takes both sides from the larger side, so 10% of 800 is 80; MIN_SCREEN uses
        // 600 instead, giving 60.
        assertArrayEquals(new float[]{0, 0, 80, 80}, rect(pixel, 0, 0, UI.MeasureUnit.MAX_SCREEN, 10, 10, bottomLeft), 0.01f);
        assertArrayEquals(new float[]{0, 0, 60, 60}, rect(pixel, 0, 0, UI.MeasureUnit.MIN_SCREEN, 10, 10, bottomLeft), 0.01f);
        assertArrayEquals(new float[]{0, 0, 80, 40}, rect(pixel, 0, 0, UI.MeasureUnit.WIDTH, 10, 5, bottomLeft), 0.01f);
        assertArrayEquals(new float[]{0, 0, 60, 30}, rect(pixel, 0, 0, UI.MeasureUnit.HEIGHT, 10, 5, bottomLeft), 0.01f);
        assertArrayEquals(new float[]{0, 0, 10, 5}, rect(pixel, 0, 0, pixel, 10, 5, bottomLeft), 0.01f);
        // position units: percent only for PERCENTAGE, a plain factor of the side for the others
        assertArrayEquals(new float[]{400, 150, 410, 155}, rect(UI.MeasureUnit.PERCENTAGE, 50, 25, pixel, 10, 5, bottomLeft), 0.01f);
        // Here 0.5 and 0.25 multiply 800 directly, giving 400 and 200, whereas PERCENTAGE took 50
        // and 25 as percent of the width and height.
        assertArrayEquals(new float[]{400, 200, 410, 205}, rect(UI.MeasureUnit.MAX_SCREEN, 0.5f, 0.25f, pixel, 10, 5, bottomLeft), 0.01f);
        assertArrayEquals(new float[]{300, 150, 310, 155}, rect(UI.MeasureUnit.MIN_SCREEN, 0.5f, 0.25f, pixel, 10, 5, bottomLeft), 0.01f);
        assertArrayEquals(new float[]{400, 200, 410, 205}, rect(UI.MeasureUnit.WIDTH, 0.5f, 0.25f, pixel, 10, 5, bottomLeft), 0.01f);
        assertArrayEquals(new float[]{300, 150, 310, 155}, rect(UI.MeasureUnit.HEIGHT, 0.5f, 0.25f, pixel, 10, 5, bottomLeft), 0.01f);
        // origins: the corner or the centre that the position marks
        assertArrayEquals(new float[]{80, 190, 120, 210}, rect(pixel, 100, 200, pixel, 40, 20, UI.OriginType.CENTER), 0);
        assertArrayEquals(new float[]{100, 180, 140, 200}, rect(pixel, 100, 200, pixel, 40, 20, UI.OriginType.TOP_LEFT), 0);
        assertArrayEquals(new float[]{60, 180, 100, 200}, rect(pixel, 100, 200, pixel, 40, 20, UI.OriginType.TOP_RIGHT), 0);
        assertArrayEquals(new float[]{60, 200, 100, 220}, rect(pixel, 100, 200, pixel, 40, 20, UI.OriginType.BOTTOM_RIGHT), 0);
    }
}
