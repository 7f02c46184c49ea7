/*
 * Turns crash text passed in its launching intent into a short dialog message and shows it,
 * closing the activity when the neutral button is pressed. The text is split, and the first piece
 * is searched for each entry of keywords in order; the first hit swaps in the message at the same
 * index plus whatever follows the keyword. With no hit the whole crash text is shown.
 */
package com.studio.hibridostore.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import strings.protect.runtime.codec.text.util.StringDecoder;

public class DebugActivity extends Activity {

    /**
     * Parallel to messages: entry i here selects messages[i], so both arrays must keep the same
     * order and length; each holds five entries.
     */
    public String[] keywords = {
        StringDecoder.decrypt_text("ScKit-6d6052e9870e46c517bfd9017341ca15615bd47a0c12dbd23e78ef762f0af62f", "ScKit-51760feb76676900"),StringDecoder.decrypt_text("ScKit-ec6ebc7cea13f59006706f96f22a9973e4559a116a66e9f3d263c2ef59db7675", "ScKit-51760feb76676900"),
        StringDecoder.decrypt_text("ScKit-607ea84c643b806dfae96f075429bd4670834e203fb9981a826e415794a9985c", "ScKit-51760feb76676900"),StringDecoder.decrypt_text("ScKit-f1ed61acba71d23c0301c6e626a00dab52c23b59955212d01a8c9bb88c75b6ee", "ScKit-51760feb76676900"),StringDecoder.decrypt_text("ScKit-d62e0caa296690dccb3fcb4d6e005351e4559a116a66e9f3d263c2ef59db7675", "ScKit-51760feb76676900"),
    };
    
    public String[] messages = {
        StringDecoder.decrypt_text("ScKit-1f3c828a2351deffc4349e32f5059b0e8661f085ea7a52d12dbe03a9d05c2ddb", "ScKit-51760feb76676900"),StringDecoder.decrypt_text("ScKit-4ff0a260f49aa13fb52ecdcd954d419351e2832ad58a93c4fecc095002bed3c6", "ScKit-51760feb76676900"),        
        StringDecoder.decrypt_text("ScKit-86ff27ec6f53b1eb47906115a8fe763f8090a23d5aff9c4a7d856db460dc9081", "ScKit-51760feb76676900"),StringDecoder.decrypt_text("ScKit-e58ad870d4d3563a2d47020e5609023e7555e2e92ccaac96f33862b60c89cda8231d8461c9c62edcf9a1db471ed7ba6b", "ScKit-51760feb76676900"),StringDecoder.decrypt_text("ScKit-01cc825c178afb55fad948b40a09984df37d4d67a6438f2daa21dfb4491f9cc5", "ScKit-51760feb76676900"),

    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String data = "";
		if (intent != null) {
			// Expects the extra that Applications sets; without it crashText is null and split
			// throws before the try.
			String crashText = intent.getStringExtra(StringDecoder.decrypt_text("ScKit-190becc30f900af0df6a4d0d7b80c22a", "ScKit-6a739c55dbe26673"));
			String[] erroCompleto;
			// Only the first piece of this split is examined below; later pieces are ignored.
			erroCompleto = crashText.split(StringDecoder.decrypt_text("ScKit-ee9356d20f052cc5738f4525bcf60348", "ScKit-6a739c55dbe26673"));
			// Example: if a keyword of 10 characters starts at position 5 of the first piece,
			// index is 15 and everything from position 15 to the end is appended to the message.
			try {
                    // Percorrendo o vetor de palavras-chave
                    for (int i = 0; i < keywords.length; i++) {
                        // Verifica se o primeiro trecho contém a palavra-chave
                        if (erroCompleto[0].contains(keywords[i])) {
                            // Obtém a mensagem correspondente
                            data = messages[i];

                            // Posição logo após a palavra-chave
                            int index = erroCompleto[0].indexOf(keywords[i]) + keywords[i].length();

                            // Adiciona o restante do trecho à mensagem
                            data += erroCompleto[0].substring(index, erroCompleto[0].length());

                            // Interrompe o loop após encontrar a primeira palavra-chave
                            break;
                        }
                    }
                    // If the crash text holds only separators, split returns an empty array,
                    // erroCompleto[0] throws, the catch swallows it and the dialog shows an empty
                    // message.
                    if (data.isEmpty()) data = crashText;
			} catch (Exception e) {
			}
		}
		
		// The dialog sits over an activity with no layout of its own; if getIntent returned null,
		// data stays empty.
		AlertDialog.Builder builder = new AlertDialog.Builder(DebugActivity.this);
		builder.setTitle(StringDecoder.decrypt_text("ScKit-f7de547e0c469c20150c112094b53f7286049ff0faf85d7f5f3fe33ca7f97337", "ScKit-6a739c55dbe26673"));
		builder.setMessage(data);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only this button finishes the activity; the dialog is cancelable by default, so
				// back can dismiss it and leave the blank activity open.
				finish();
			}
		};
		builder.setNeutralButton(StringDecoder.decrypt_text("ScKit-28105a198dc4fbe5e7255f074c015bcc", "ScKit-6a739c55dbe26673"), listener);
		builder.create().show();

	}
}
