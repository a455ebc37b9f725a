package ve.com.sigis.plugin.speechsynthesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import ve.com.sigis.intt.patrullajeinteligente.Bridge;

@RunWith(RobolectricTestRunner.class)
public class speechsynthesisPluginTest {

    @Test
    public void speaksTheTextInTheGivenLocaleWithANewEngineEachCall() {
        Bridge bridge = new Bridge();
        String speak = "{\"language\":\"es\",\"contry\":\"VE\",\"textToSpeech\":\"Unidad en camino\"}";
        assertFalse(bridge.exec("speechsynthesisPlugin", "speak", speak).contains("Speechsynthesis Plugin register"));
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(bridge.poll().contains("Speechsynthesis Plugin register"));
        assertEquals("Unidad en camino", shadowOf(engine).getLastSpokenText());
        assertEquals(new Locale("es", "VE"), shadowOf(engine).getCurrentLanguage());

        bridge.exec("speechsynthesisPlugin", "speak", speak);
        assertTrue(shadowOf(engine).isShutdown());
        assertNotSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void answersAnErrorForAnEmptyOrMalformedArgument() {
        Bridge bridge = new Bridge();
        assertTrue(bridge.exec("speechsynthesisPlugin", "speak", "").contains("Expected one non-empty string argument."));
        assertTrue(bridge.exec("speechsynthesisPlugin", "speak", "{").contains("params parser exception."));
    }
}
