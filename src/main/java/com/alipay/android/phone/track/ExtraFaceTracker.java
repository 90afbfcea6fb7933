/*
 * Runs face tracking on each camera frame through FalconARKitRecManager, optionally copies face
 * crop data to the smile recognizer, and binds tracked faces to the game's face-track nodes. The
 * constructor captures the config and the shared manager, start() sets the tracking mode and face
 * count, onModeProcessFrame handles each frame, and onDestroy stops recognition. The FrameInfo,
 * the copy buffers and the FaceNodeBinder persist across frames, so bindings and buffers carry
 * over from one frame to the next. Each overridden method first asks PatchProxy and skips its body
 * when the proxy reports the call as supported.
 */
package com.alipay.android.phone.track;

import android.hardware.Camera;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.android.phone.renderer.RenderProcessor;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3dSwitch;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.android.phone.falcon.ar.brain.FrameInfo;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;
import com.alipay.android.phone.falcon.arplatform.FalconTrackObjInfo;
import com.alipay.android.phone.falcon.arplatform.FalconTrackTarget;
import com.alipay.android.phone.falcon.arplatform.face.FalconFaceInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ExtraFaceTracker extends BaseTracker2 {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Copied from config in start(); until then it is false, so no crop data goes to the smile
    * recognizer before start.
    */
   private boolean smileDetect;
   private TrackExtraFace config;
   private FalconARKitRecManager recManager;
   private FrameInfo frameInfo;
   private ExtraFaceTracker.FaceNodeBinder nodeBinder;
   /**
    * Returned by copyData2 for row counts other than 1, 2 or 3; the constructor sets it to null.
    */
   private int[][] fallbackBuffer;
   /**
    * These buffers are keyed by row count and reused across frames, so an array handed to the
    * recognizer is overwritten by the next frame with the same row count.
    */
   private int[][] buffer1;
   private int[][] buffer2;
   private int[][] buffer3;
   /**
    * Counts every processed frame, whether tracking succeeded or not; it is used only to throttle
    * the success log.
    */
   private long frameCount;

   // Copies the crop rows into a reusable buffer sized by the row count (1..3); other counts yield the fallback buffer.
   private int[][] copyData2(int[][] in) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, "copyData(int[][])", new Class[]{int[][].class}, int[][].class);
      int[][] out;
      // When the patch proxy reports the call as supported, its result is returned instead of a
      // copy.
      if(proxyResult.isSupported) {
         out = (int[][])proxyResult.result;
      } else {
         int inlen = in.length;
         switch(inlen) {
         case 1:
            out = this.buffer1;
            break;
         case 2:
            out = this.buffer2;
            break;
         case 3:
            out = this.buffer3;
            break;
         default:
            return this.fallbackBuffer;
         }

         for(int r = 0; r < inlen; ++r) {
            int rcount = in[r].length;
            // Rows are reallocated only when missing or of a different length. For example, two
            // rows of 64 ints are allocated on the first frame and reused afterwards, while a
            // change to 80 ints reallocates just those rows. A null input row throws, which the
            // caller catches.
            boolean copyrow = out[r] == null || out[r].length != rcount;
            out[r] = copyrow?new int[rcount]:out[r];
            System.arraycopy(in[r], 0, out[r], 0, rcount);
         }
      }

      return out;
   }

   @Override
   public final void onCreate() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCreate()", new Class[0], Void.TYPE).isSupported) {
         super.onCreate();
         TrackLogger.log("XExtraFaceTracker", "XExtraFaceTracker onCreate");
         TrackLogger.log("XExtraFaceTracker", "XExtraFaceTracker onCreate end");
      }
   }

   @Override
   public final void start() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
         super.start();
         // Tracking needs the config from the constructor; with a null config nothing is tracked
         // and only an error is logged.
         if(this.config == null) {
            TrackLogger.log("XExtraFaceTracker", "XExtraFaceTracker start error");
         } else {
            FalconTrackTarget trackTarget = new FalconTrackTarget();
            this.smileDetect = this.config.smileDetect;
            if(this.smileDetect) {
               trackTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconFaceSmile;
            } else {
               trackTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconFaceNormal;
            }

            trackTarget.faceNum = this.config.faceNum;
            // Recognition starts only when the manager accepts the tracking target, and the result
            // is logged either way.
            boolean faceSupport = this.recManager.startTracking(trackTarget);
            if(faceSupport) {
               this.recManager.startRecognize();
            }

            TrackLogger.log("XExtraFaceTracker", "start faceSupport = " + faceSupport);
         }
      }
   }

   @Override
   public final void onModeProcessFrame(byte[] data, int width, int height, boolean front) {
      if(PatchProxy.proxy(new Object[]{data, new Integer(width), new Integer(height), new Byte(front?(byte)1:0)}, this, changeQuickRedirect, false, "onExtraProcessYUV(byte[],int,int,boolean)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
         ;
      } else {
         // The single FrameInfo is refilled each frame, so it refers to the caller's current
         // buffer.
         this.frameInfo.data = data;
         this.frameInfo.width = width;
         this.frameInfo.height = height;
         FalconTrackObjInfo trackMaterial = this.recManager.trackFrame(this.frameInfo, null);
         // Created lazily on the first frame and then kept, so face-to-node bindings persist
         // across frames.
         if(this.nodeBinder == null) {
            this.nodeBinder = new ExtraFaceTracker.FaceNodeBinder((byte)0);
         }

         int smiley;
         // Smile detection needs a successful track with crop data, smileDetect set in start(),
         // and the recognizer reporting itself as running.
         if(trackMaterial != null && trackMaterial.isSuccess && trackMaterial.faceInfo != null && trackMaterial.faceInfo.faceCropData != null && this.smileDetect) {
            RecognitionInstance recognition = RecognitionInstance.getInstance();
            PatchProxyResult smileResult = PatchProxy.proxy(new Object[0], recognition, RecognitionInstance.patchRedirect, false, "isSmileEnable()", new Class[0], Boolean.TYPE);
            if(smileResult.isSupported) {
               smiley = ((Boolean)smileResult.result).booleanValue()?1:0;
            } else {
               smiley = recognition.smileRecognizer.running?1:0;
            }

            if(smiley != 0) {
               FalconFaceInfo info = trackMaterial.faceInfo;
               int[][] cropData = info.faceCropData;
               int[][] copyData = null;

               // If copying throws, copyData stays null and is still passed on below.
               try {
                  copyData = this.copyData2(cropData);
               } catch (Exception e) {
                  TrackLogger.log("XExtraFaceTracker", "data error", e);
               }

               RecognitionInstance ins = RecognitionInstance.getInstance();
               int w = info.nCropWidth;
               int h = info.nCropHeight;
               if(!PatchProxy.proxy(new Object[]{copyData, new Integer(w), new Integer(h)}, ins, RecognitionInstance.patchRedirect, false, "onSmileDetectFrame(int[][],int,int)", new Class[]{int[][].class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                  ins.smileRecognizer.detectFrame(copyData, w, h);
               }
            }
         }

         // Because the count is incremented before the check, the 30th, 60th and later multiples
         // of 30 log whenever tracking succeeds on those frames.
         ++this.frameCount;
         if(trackMaterial != null && trackMaterial.isSuccess && trackMaterial.faceInfo != null) {
            FalconFaceInfo faceInfo = trackMaterial.faceInfo;
            this.nodeBinder.onFaceTrackInfo2(faceInfo.faceNum, faceInfo.faceTrackid, faceInfo.faceMatrix, faceInfo.faceRect, trackMaterial.markerWidth);
            if(this.frameCount % 30L == 0L) {
               TrackLogger.log("XExtraFaceTracker", "TrackResult : num  = " + faceInfo.faceNum + " faceTrackid = " + Arrays.toString(faceInfo.faceTrackid) + " markerWidth = " + trackMaterial.markerWidth);
            }
         } else {
            // A failed or empty result reports zero faces, which makes the binder drop all
            // bindings; this path logs on every frame.
            this.nodeBinder.onFaceTrackInfo2(0, (int[])null, (float[][])null, (float[][])null, 0);
            TrackLogger.log("XExtraFaceTracker", "TrackResult : num 0 ");
         }

      }
   }

   @Override
   public final void onDestroy() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
         super.onDestroy();
         // Recognition is stopped on every destroy, but the engine is released only when
         // Ant3dSwitch is enabled.
         this.recManager.stopRecognize();
         if(Ant3dSwitch.isEnabled()) {
            this.recManager.releaseFalconEngine();
         }

         TrackLogger.log("XExtraFaceTracker", "onDestroy");
      }
   }

   ExtraFaceTracker(GameProcessor gameProcessor, RenderProcessor renderProcessor, TrackExtraFace config) {
      super(gameProcessor, renderProcessor);
      // The three buffers hold 1, 2 and 3 row slots, and copyData2 allocates their rows on demand.
      this.frameInfo = new FrameInfo();
      this.smileDetect = false;
      this.fallbackBuffer = null;
      this.buffer1 = new int[1][];
      this.buffer2 = new int[2][];
      this.buffer3 = new int[3][];
      this.frameCount = 0L;
      TrackLogger.log("XExtraFaceTracker", "new XExtraFaceTracker");
      this.config = config;
      this.recManager = FalconARKitRecManager.getInstance();
      TrackLogger.log("XExtraFaceTracker", "new XExtraFaceTracker end");
   }

   // Binds tracked face ids to the game's face track nodes and reports changes to JS.
   private final class FaceNodeBinder {
      public static ChangeQuickRedirect changeQuickRedirect;
      /**
       * Holds the previous call's face count; together with nodeCount it limits the JS event to
       * calls where something changed.
       */
      private int lastFaceCount;
      private int nodeCount;
      /**
       * Maps a track id to the node name it is bound to, and is kept across frames so that a face
       * stays on the same node.
       */
      private Map<Integer, String> nodeNames;
      /**
       * Holds the last marker width sent to the game, starting at 0, so the first nonzero width
       * seen while faces and nodes are present is sent.
       */
      private int markerSize;

      /**
       * Returns the first index holding value, or -1 when it is absent.
       */
      private int indexOf(int[] values, int value) {
         for(int i = 0; i < values.length; ++i) {
            if(values[i] == value) {
               return i;
            }
         }
         return -1;
      }

      private FaceNodeBinder() {
         this.lastFaceCount = 0;
         this.nodeCount = 0;
         this.nodeNames = new HashMap();
         this.markerSize = 0;
      }

      private void transformNode2(String set, float[] node, boolean frontCamera) {
         if(!PatchProxy.proxy(new Object[]{set, node, new Byte(frontCamera?(byte)1:0)}, this, changeQuickRedirect, false, "transformNode(java.lang.String,float[],boolean)", new Class[]{String.class, float[].class, Boolean.TYPE}, Void.TYPE).isSupported) {
            float[] trans = node;
            // Front-camera frames are mirrored: the matrix goes through getAliceMirrorMatrix
            // before it is applied to the named node.
            if(frontCamera) {
               trans = ExtraFaceTracker.this.gameProcessor.getAliceMirrorMatrix(node);
            }

            ExtraFaceTracker.this.gameProcessor.aliceSetModelTransform(set, trans, 1);
         }
      }

      public final void onFaceTrackInfo2(int faceNum, int[] trackId, float[][] faceMatrix, float[][] faceRect, int MarkerWidth) {
         if(!PatchProxy.proxy(new Object[]{new Integer(faceNum), trackId, faceMatrix, faceRect, new Integer(MarkerWidth)}, this, changeQuickRedirect, false, "onFaceTrackInfo(int,int[],float[][],float[][],int)", new Class[]{Integer.TYPE, int[].class, float[][].class, float[][].class, Integer.TYPE}, Void.TYPE).isSupported) {
            // With zero faces or no id array, the else branch below clears every binding.
            if(faceNum > 0 && trackId != null) {
               // Both the returned node array and trackId are written to below: bound entries
               // become "" and -1 to mark them as used, so a real track id of -1 counts as already
               // bound.
               String[] faceTrackNodes = ExtraFaceTracker.this.gameProcessor.getAliceFaceTrackNodes();
               // When the game defines no nodes, bindings are cleared even though faces are
               // present.
               if(faceTrackNodes == null || faceTrackNodes.length <= 0) {
                  this.nodeNames.clear();
               } else {
                  if(MarkerWidth != this.markerSize) {
                     this.markerSize = MarkerWidth;
                     ExtraFaceTracker.this.gameProcessor.aliceSetMarkerSize(this.markerSize);
                  }

                  Camera.CameraInfo c = ExtraFaceTracker.this.cameraHost.cameraInfo;
                  try {
                     // A facing value of 1 is the Android front camera, and missing camera info
                     // counts as back-facing.
                     boolean front = c != null && c.facing == 1;
                     Iterator groups = this.nodeNames.entrySet().iterator();

                     // Keep existing bindings whose face id and node are still present; drop the rest.
                     while(groups.hasNext()) {
                        boolean tracked = false;
                        java.util.Map.Entry entry = (java.util.Map.Entry)groups.next();
                        Integer id = Integer.valueOf(((Integer)entry.getKey()).intValue());
                        String name = this.nodeNames.get(id);
                        // Linear lookups, since neither faceTrackNodes nor trackId is sorted.
                        int nameIndex = Arrays.asList(faceTrackNodes).indexOf(name);
                        int matIndex = this.indexOf(trackId, id.intValue());
                        // Example: with bindings {7: faceA}, trackId [7, 9] and nodes [faceA,
                        // faceB], id 7 keeps faceA and its slots become -1 and "", so the next
                        // loop binds 9 to faceB.
                        if(nameIndex >= 0 && matIndex >= 0) {
                           tracked = true;
                           this.transformNode2(name, faceMatrix[matIndex], front);
                           faceTrackNodes[nameIndex] = "";
                           trackId[matIndex] = -1;
                        }

                        // Removing through the iterator lets the map shrink during iteration
                        // without a ConcurrentModificationException.
                        if(!tracked) {
                           groups.remove();
                        }
                     }

                     // Assign remaining faces to free nodes.
                     int faceIndex = 0;
                     int nodeIndex = 0;

                     // Faces left over once the nodes run out stay unbound, and unused nodes are
                     // left untouched.
                     while(faceIndex < faceNum && nodeIndex < faceTrackNodes.length) {
                        if(trackId[faceIndex] == -1) {
                           ++faceIndex;
                        } else if(TextUtils.isEmpty(faceTrackNodes[nodeIndex])) {
                           ++nodeIndex;
                        } else {
                           this.transformNode2(faceTrackNodes[nodeIndex], faceMatrix[faceIndex], front);
                           this.nodeNames.put(Integer.valueOf(trackId[faceIndex]), faceTrackNodes[nodeIndex]);
                           ++faceIndex;
                           ++nodeIndex;
                        }
                     }
                  } catch (Throwable t) {
                     TrackLogger.log("XExtraFaceTracker", "onFaceTrack exception:", t);
                  }
               }
            } else {
               this.nodeNames.clear();
            }

            // Fires when either the face count or the number of bound nodes changed; for example,
            // two faces on both frames with bindings going from 1 to 2 still fires.
            if(this.lastFaceCount != faceNum || this.nodeCount != this.nodeNames.size()) {
               this.nodeCount = this.nodeNames.size();
               // If building the JSON fails, desc stays empty and the event is still sent.
               String desc = "";

               try {
                  JSONObject json = new JSONObject();
                  json.put("faceCount", Integer.valueOf(faceNum));
                  Collection values = this.nodeNames.values();
                  json.put("trackedNodes", values.toArray());
                  desc = json.toJSONString();
                  TrackLogger.log("XExtraFaceTracker", "onFaceTrack:" + desc);
               } catch (Throwable t) {
                  TrackLogger.log("XExtraFaceTracker", "onFaceTrack exception", t);
               }

               ExtraFaceTracker.this.gameProcessor.aliceOnJsEvent("onFaceTrack", desc);
            }

            // Updated on every call, including calls that send no event.
            this.lastFaceCount = faceNum;
         }
      }

      /**
       * Delegates to the no-argument constructor; the byte argument is not used.
       */
      FaceNodeBinder(byte ignored) {
         this();
      }
   }
}
