package de.peldatec.documentviewer.android;

import android.util.Log;

import de.peldatec.documentviewer.android.convert.Docx2TextDocumentConverter;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects the sentences of a document off the UI thread and hands them to the viewer's read-aloud queue.
 */
public final class SentenceLoaderThread extends Thread {

    public final HtmlConversionViewClient client;
    public final AbstractDocumentViewer.DocumentState state;

    public SentenceLoaderThread(final HtmlConversionViewClient client, final AbstractDocumentViewer.DocumentState state) {
        this.client = client;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            // The converters with sentence ids are the docx ones, so their plain-text twin gives the text.
            final File workDir = new File(client.viewer.getCacheDir(), "text" + System.nanoTime());

            workDir.mkdirs();
            final File text = new Docx2TextDocumentConverter(client.viewer).convert(state.file, workDir, new HashMap<>());
            final ArrayList<String> sentences = new ArrayList<>();

            // pieces of at most 2000 characters stay below the engine's input limit
            for (final String sentence : HtmlConversionViewClient.splitLongLabels(new String(Files.readAllBytes(text.toPath()), Charset.defaultCharset()))) {
                if (!sentence.trim().isEmpty()) {
                    sentences.add(sentence.trim());
                }
            }

            final ArrayList queue = client.viewer.sentenceReader.queue;

            // the playback controller reads the queue on other threads
            synchronized (queue) {
                queue.addAll(sentences);
            }
        } catch (final Exception e) {
            Log.w(SentenceLoaderThread.class.getSimpleName(), "Could not collect the sentences of " + state.file, e);
        }
    }
}
